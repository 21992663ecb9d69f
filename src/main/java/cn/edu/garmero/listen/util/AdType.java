/*
 * Declares four constants, in the order ad1, ad2, ad3, adPro.
 */
package cn.edu.garmero.listen.util;

/**
 * 启动页广告图片的种类：三张轮换图和一张优先展示的图
 */
public enum AdType {
	ad1,
	ad2,
	ad3,
	adPro
}
