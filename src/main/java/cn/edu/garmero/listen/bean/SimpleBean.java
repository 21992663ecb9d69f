/*
 * Response bean with no fields beyond BaseBean, for replies that carry only the base fields.
 */
package cn.edu.garmero.listen.bean;

public class SimpleBean extends BaseBean {
}
