package cn.edu.garmero.listen.data;

import java.io.Serializable;

/**
 * Holds only the per-article progress fields that Article also carries, keyed by the same id.
 */
public class ArticleLog implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private int download_degree;
	private int study_progress;
	private int study_time;
	private int step1_progress;
	private int step24_progress;
	private int step3_progress;

	/**
	 * Parameter order follows the last six Article columns after id, so mixing up the progress
	 * values will not be caught because they are all int.
	 */
	public ArticleLog(int id, int download_degree, int study_progress,
			int study_time, int step1_progress, int step24_progress,
			int step3_progress) {
		super();
		this.id = id;
		this.download_degree = download_degree;
		this.study_progress = study_progress;
		this.study_time = study_time;
		this.step1_progress = step1_progress;
		this.step24_progress = step24_progress;
		this.step3_progress = step3_progress;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the download_degree
	 */
	public int getDownload_degree() {
		return download_degree;
	}

	/**
	 * @param download_degree
	 *            the download_degree to set
	 */
	public void setDownload_degree(int download_degree) {
		this.download_degree = download_degree;
	}

	/**
	 * @return the study_progress
	 */
	public int getStudy_progress() {
		return study_progress;
	}

	/**
	 * @param study_progress
	 *            the study_progress to set
	 */
	public void setStudy_progress(int study_progress) {
		this.study_progress = study_progress;
	}

	/**
	 * @return the study_time
	 */
	public int getStudy_time() {
		return study_time;
	}

	/**
	 * @param study_time
	 *            the study_time to set
	 */
	public void setStudy_time(int study_time) {
		this.study_time = study_time;
	}

	/**
	 * @return the step1_progress
	 */
	public int getStep1_progress() {
		return step1_progress;
	}

	/**
	 * @param step1_progress
	 *            the step1_progress to set
	 */
	public void setStep1_progress(int step1_progress) {
		this.step1_progress = step1_progress;
	}

	/**
	 * @return the step24_progress
	 */
	public int getStep24_progress() {
		return step24_progress;
	}

	/**
	 * @param step24_progress
	 *            the step24_progress to set
	 */
	public void setStep24_progress(int step24_progress) {
		this.step24_progress = step24_progress;
	}

	/**
	 * @return the step3_progress
	 */
	public int getStep3_progress() {
		return step3_progress;
	}

	/**
	 * @param step3_progress
	 *            the step3_progress to set
	 */
	public void setStep3_progress(int step3_progress) {
		this.step3_progress = step3_progress;
	}

	@Override
	public String toString() {
		// Returns the default Object form, the class name and hash, and not the field values.
		return super.toString();
	}

}
