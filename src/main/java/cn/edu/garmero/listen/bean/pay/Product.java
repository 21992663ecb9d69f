/*
 * Holds one purchasable item's name, type, price, sale price and wealth amount, and orders items
 * by wealth amount ascending.
 */
package cn.edu.garmero.listen.bean.pay;

public class Product implements Comparable{
	private String product_name;
	private int product_type;
	private float price;
	private int id;
	private int zmWealth;
	private float salePrice;

	/**
	 * Arguments come in a different order from the fields: wealth amount sits before the two
	 * prices.
	 */
	public Product(int id, String product_name, int product_type, int zmWealth, float price, float salePrice) {
		super();
		this.product_name = product_name;
		this.product_type = product_type;
		this.price = price;
		this.id = id;
		this.salePrice = salePrice;
		this.zmWealth=zmWealth;
	}
	
	
	
	/**
	 * 商品的名称
	 */

	public String getProductName() {
		return product_name;
	}

	public void setProductName(String product_name) {
		this.product_name = product_name;
	}

	public int getProductType() {
		return product_type;
	}

	public void setProductType(int product_type) {
		this.product_type = product_type;
	}

	public float getPrice() {
		return price;
	}

	/**
	 * Takes an int, so a fractional price can be set only through the constructor.
	 */
	public void setPrice(int price) {
		this.price = price;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(int salePrice) {
		this.salePrice = salePrice;
	}
	public int getZmWealth(){
		return zmWealth;
	}
	public void setZmWealth(int zmWealth){
		this.zmWealth=zmWealth;
	}

	@Override
	public int compareTo(Object o) {
		Product p=(Product)o;
		if(getZmWealth()>p.getZmWealth()){
			return 1;
		}else if(getZmWealth()<p.getZmWealth()){
			return -1;
		}else{
			return 0;
		}
	}
}
