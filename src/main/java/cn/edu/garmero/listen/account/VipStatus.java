package cn.edu.garmero.listen.account;

/**
 * 会员状态
 */
public enum VipStatus {
	/**
	 * Also returned when neither the purchased flag nor the in-effect flag is set.
	 */
	VIP_CLOSE, // 未开通
	VIP_OPEN, // 已开通且在有效期内
	VIP_EXPIRED // 已过期
}
