/*
 * Drives a three-screen password reset. The user enters an email to receive a code, then enters
 * that code, then enters a new password twice. The step field records which screen is showing, and
 * submit passes the view's input to the handler for that step. Each handler moves step forward
 * through goToNextStep only after a successful server reply. The email and the accepted code are
 * kept in fields between steps, and all three values are encrypted with CipherHelper before the
 * password change is sent.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.app.Activity;
import android.os.Bundle;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ForgetPwdBean;
import cn.edu.garmero.listen.exception.ServerException;
import cn.edu.garmero.listen.mvp.presenter.ForgetPwdModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ForgetPwdActivity;
import cn.edu.garmero.listen.utils.InputValidator;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdModel, ForgetPwdActivity> {

	/**
	 * Values of step, in the order the screens appear; goToNextStep relies on them being
	 * consecutive.
	 */
	public static final int STEP_EMAIL = 0;
	public static final int STEP_CODE = 1;
	public static final int STEP_PASSWORD = 2;

	private int step = STEP_EMAIL;
	/**
	 * Set only after the address passes validation, then reused by verifyCode, resendCode and
	 * resetPassword.
	 */
	private String email;
	/**
	 * Set only once the server accepts the code, so resetPassword sends the code that was
	 * verified.
	 */
	private String verifyCode; // 验证码

	private AppHolder appHolder;

	public ForgetPwdPresenter(ForgetPwdModel model, ForgetPwdActivity view, AppHolder appHolder) {
		super(model, view);
		this.appHolder = appHolder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts on the email screen to match the initial step value.
		view.showStep0();
	}

	// 提交按钮
	public void submit() {
		// No case matches any other step value, so a tap then does nothing.
		switch (step) {
			case STEP_EMAIL:
				sendEmailCode(view.getStep0Email());
				break;
			case STEP_CODE:
				verifyCode(view.getStep1Code());
				break;
			case STEP_PASSWORD:
				resetPassword(view.getStep2Pwd(), view.getStep2Pwd2());
				break;
		}
	}

	// 发送邮箱验证码
	private void sendEmailCode(String email) {
		// Validation comes before the field is stored, so invalid input leaves any earlier email
		// in place.
		if (!InputValidator.isValidEmail(email)) {
			appHolder.toaster.show("请输入正确的电子邮箱");
			return;
		}

		this.email = email;

		model.fetchForgetPwdInfo(email)
				.compose(RxTransformers.progressTransformer((Activity) view, "正在发送邮件..."))
				.compose(RxTransformers.transformWithView(view))
				.subscribe(new ErrorToastObserver<ForgetPwdBean>() {
					@Override
					public void onNext(ForgetPwdBean bean) {
						// The same request serves the first send and every resend. At step 0 it
						// moves to the code screen, which also starts the countdown. At step 1
						// only the countdown restarts. At step 2 a reply changes nothing.
						if (step == 0) {
							goToNextStep();
						} else if (step == 1) {
							startCountdown();
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						// Server errors are told apart by message prefix; a ServerException whose
						// message starts with neither prefix shows no toast.
						if (e instanceof ServerException) {
							String message = e.getMessage();
							if (message.startsWith("no")) {
								appHolder.toaster.show("该邮箱尚未注册，请确认邮箱是否正确");
							} else if (message.startsWith("send")) {
								appHolder.toaster.show("发送验证码" + view.getString(R.string.net_unsuccess));
							}
						} else {
							appHolder.toaster.show("发送验证码" + view.getString(R.string.net_unsuccess));
						}
					}
				});
	}

	// 验证码验证
	private void verifyCode(final String code) {
		if (StringUtils.isEmpty(code)) {
			appHolder.toaster.show("请输入验证码");
			return;
		}
		model.submitVerifyInfo(email, code).compose(RxTransformers.progressTransformer((Activity) view, "正在验证..."))
				.compose(RxTransformers.transformWithView(view))
				.subscribe(new ErrorToastObserver<ForgetPwdBean>() {
					@Override
					public void onNext(ForgetPwdBean bean) {
						// A reply can arrive without error and still reject the code; only a valid
						// code is stored and moves the user on to the password screen.
						if (bean.isValid()) {
							verifyCode = code;
							goToNextStep();
						} else {
							appHolder.toaster.show("验证码错误");
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						appHolder.toaster.show("验证" + view.getString(R.string.net_unsuccess));
					}
				});
	}

	private void resetPassword(String pwd, String pwd2) {
		if (!InputValidator.isValidPassword(pwd)) {
			appHolder.toaster.show(view.getString(R.string.pwd_format_error));
			return;
		}
		if (!StringUtils.equals(pwd, pwd2)) {
			appHolder.toaster.show("两次输入密码不一致");
			return;
		}

		// Email, verified code and new password are each encrypted separately before the request.
		String email = CipherHelper.getInstance().encrypt(this.email);
		String code = CipherHelper.getInstance().encrypt(this.verifyCode);
		String password = CipherHelper.getInstance().encrypt(pwd);

		model.submitNewPassword(email, code, password).compose(RxTransformers.progressTransformer((Activity) view, "正在修改密码..."))
				.compose(view.bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastObserver<String>() {
					@Override
					public void onNext(String response) {
						// This request returns an encrypted string rather than a bean, so it is
						// decrypted and parsed with the shared Gson before success is checked; on
						// success the activity closes.
						String content = CipherHelper.getInstance().decrypt(response);
						ForgetPwdBean bean = appHolder.gson.fromJson(content, ForgetPwdBean.class);
						if (bean.success) {
							appHolder.toaster.show("修改密码成功");
							view.finish();
						} else {
							appHolder.toaster.show("修改密码" + view.getString(R.string.net_unsuccess));
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						appHolder.toaster.show("修改密码" + view.getString(R.string.net_unsuccess));
					}
				});
	}

	// 重发验证码
	public void resendCode() {
		// Goes through the same validation and request as the first send; since step is 1 here,
		// success restarts the countdown instead of moving to another screen.
		sendEmailCode(email);
	}

	// 跳转下一步
	private void goToNextStep() {
		// Increments before switching, so the matching case shows the screen for the new step;
		// entering STEP_CODE also starts the resend countdown.
		step++;
		switch (step) {
			case STEP_EMAIL:
				view.showStep0();
				break;
			case STEP_CODE:
				view.showStep1();
				startCountdown();
				break;
			case STEP_PASSWORD:
				view.showStep2();
				break;
		}
	}

	private void startCountdown() {
		view.setStep1ResendBtnDisable();
		// interval(1, 1) emits 0, 1, 2 and so on one second apart, starting after one second, and
		// take(31) stops after 31 values. Mapping 30 - n turns these into 30 down to 0. The button
		// therefore reads 30秒后重发 after one second and is enabled again on 0, 31 seconds in. The
		// chain is bound to the view's lifecycle.
		Observable.interval(1, 1, TimeUnit.SECONDS)
				.compose(RxTransformers.bindLifecycle(view))
				.take(31)
				.map(new Function<Long, Long>() {
					@Override
					public Long apply(Long integer) throws Exception {
						return 30 - integer;
					}
				})
				.compose(RxTransformers.ioMainTransformer())
				.subscribe(new ErrorToastObserver<Long>() {
					@Override
					public void onNext(Long aLong) {
						if (aLong == 0) {
							view.setStep1ResendBtnEnable();
						} else {
							view.setStep1ResendBtnText(aLong + "秒后重发");
						}
					}
				});
	}
}
