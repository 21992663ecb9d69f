/*
 * A serializable per-word study record, holding the word id, time set, voice degree and last
 * huanbo time as ints, moved between devices inside SynWordsData.
 */
package cn.edu.garmero.listen.data;

import java.io.Serializable;

public class WordLog implements Serializable {
	private static final long serialVersionUID = 1L;

	private int index_word_id, time_set, voice_degree_fm, last_huanbo_time;

	public WordLog(int index_word_id, int time_set, int voice_degree_fm,
			int last_huanbo_time) {
		super();
		this.index_word_id = index_word_id;
		this.time_set = time_set;
		this.voice_degree_fm = voice_degree_fm;
		this.last_huanbo_time = last_huanbo_time;
	}

	public int getIndex_word_id() {
		return index_word_id;
	}

	public void setIndex_word_id(int index_word_id) {
		this.index_word_id = index_word_id;
	}

	public int getTime_set() {
		return time_set;
	}

	public void setTime_set(int time_set) {
		this.time_set = time_set;
	}

	public int getVoice_degree_fm() {
		return voice_degree_fm;
	}

	public void setVoice_degree_fm(int voice_degree_fm) {
		this.voice_degree_fm = voice_degree_fm;
	}

	public int getLast_huanbo_time() {
		return last_huanbo_time;
	}

	public void setLast_huanbo_time(int last_huanbo_time) {
		this.last_huanbo_time = last_huanbo_time;
	}

	@Override
	public String toString() {
		// Keys are unquoted, so the output looks like JSON but is not strict JSON, e.g.
		// {index_word_id:12,time_set:3,voice_degree_fm:1,last_huanbo_time:0}.
		return "{index_word_id:" + index_word_id + ",time_set:" + time_set
				+ ",voice_degree_fm:" + voice_degree_fm + ",last_huanbo_time:"
				+ last_huanbo_time + "}";
	}

}
