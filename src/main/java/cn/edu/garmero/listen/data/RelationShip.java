/*
 * A word's collocation, read from a database row, with a mastery degree and a last test time that
 * tests update. compareTo sorts by degree, getGroupBy buckets by degree plus test time, and static
 * helpers find the word's position in word_str and turn a type code into a label.
 */
package cn.edu.garmero.listen.data;

import android.database.Cursor;

public class RelationShip  implements Comparable<RelationShip>{
	public final static int TYPE_VERB_TO_NOUN = 50;// verb+noun

	public static final int TYPE_NOUN_PLUS = 51;// noun+noun
	public static final int TYPE_ADJ_TO_NOUN = 52;// adj+noun
	public static final int TYPE_PLUS_NOUN = 53;// +noun
	public static final int TYPE_NOUN_TO_VERB = 55;// noun+verb
	public static final int TYPE_BI_OTHER_R =89;// 双表
	
	public final static String VERB_TO_NOUN = "verb+noun";

	public static final String NOUN_TO_VERB = "noun+verb";
	public static final String NOUN_PLUS = "noun+noun";
	public static final String ADJ_TO_NOUN = "adj+noun";
	public static final String PLUS_NOUN = "noun+noun";
	public static final String BI_OTHER_R ="";// 双表
	
	private int rtype;
	private int index_word_id, node_id, node_index, exa_id, degree_fm,last_test_time;
	private String colloc_eng, colloc_cn, word_str;
	
	public Comparable getGroupBy(){
		return getGroupBy_2();
	}
		
	/**
	 * Columns 0 to 8 must come in the main constructor's parameter order, from index_word_id
	 * through last_test_time.
	 */
	public RelationShip(Cursor cursor) {
		this(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
				cursor.getString(3), cursor.getString(4), cursor.getInt(5),
				cursor.getString(6), cursor.getInt(7),cursor.getInt(8));
	}

	public RelationShip(int index_word_id, int node_id, int node_index,
			String colloc_eng, String colloc_cn, int exa_id, String word_str,
			int degree_fm, int last_test_time) {
		super();
		this.index_word_id = index_word_id;
		this.node_id = node_id;
		this.node_index = node_index;
		this.colloc_eng = colloc_eng;
		this.colloc_cn = colloc_cn;
		this.exa_id = exa_id;
		this.word_str = word_str;
		this.degree_fm = degree_fm;
		this.last_test_time = last_test_time;
	}




	public int getNode_id() {
		return node_id;
	}

	public int getIndex_word_id() {
		return index_word_id;
	}

	public String getColloc_eng() {
		return colloc_eng;
	}

	public String getColloc_cn() {
		return colloc_cn;
	}

	public String getWord_str() {
		return word_str;
	}

	public int getExa_id() {
		return exa_id;
	}
	
	public int getDegree_fm() {
		return degree_fm;
	}
	public void setDegree_fm(int degree_fm) {
		this.degree_fm = degree_fm;
	}
	
	
	public void setDegree_fmWhenRightAnswer() {
		degree_fm++;
	}
	
	/**
	 * The degree never drops below 1: 3 becomes 2, and 1 stays 1.
	 */
	public void setDegree_fmWhenWrongAnswer() {
		degree_fm--;
		if(degree_fm<1){
			degree_fm=1;
		}
	}

	public int getLast_test_time() {
		return last_test_time;
	}

	public void setLast_test_time(int last_test_time) {
		this.last_test_time = last_test_time;
	}


	@Override
	public int compareTo(RelationShip another) {
		// Descending by degree: with degrees 2 here and 5 in another the result is 3, so this
		// entry sorts after it.
		return  another.getDegree_fm() - degree_fm ;
	}
	
	
	// 按掌握程度与上次测试时间之和分组
	public Integer getGroupBy_2(){
		// Degree 2 with last test time 10 falls in group 12.
		return degree_fm+last_test_time;
	}

	/**
	 * word_str holds "id,position" pairs split by ";"; returns the position paired with this
	 * word's id, or -1. E.g. "12,3;40,7" with id 40 gives 7. Pairs without exactly two parts are
	 * skipped; a non-numeric part throws NumberFormatException.
	 */
	public static int getWordPosiont(RelationShip v) {
		String exampleStrPosition = v.getWord_str();
		String[] ss = exampleStrPosition.split(";");
		int targetWdIdInExp = -1;

		for (int i = 0; i < ss.length; i++) {
			String[] ww = ss[i].split(",");
			if (ww.length == 2) {
				if (Integer.valueOf(ww[0]) == v.getIndex_word_id()) {
					targetWdIdInExp = Integer.valueOf(ww[1]);
					break;
				}
			}
		}
		return targetWdIdInExp;
	}

	public int getRtype() {
		return rtype;
	}

	/**
	 * Codes not listed return null.
	 */
	public static String getRtypeString(int rType) {
		String res = null;
		switch (rType) {
		case TYPE_NOUN_PLUS:
			res = NOUN_PLUS;
			break;
		case TYPE_ADJ_TO_NOUN:
			res = ADJ_TO_NOUN;
			break;
		case TYPE_PLUS_NOUN:
			res = PLUS_NOUN;
			break;
		case TYPE_VERB_TO_NOUN:
			res = VERB_TO_NOUN;
			break;
		case TYPE_NOUN_TO_VERB:
			res = NOUN_TO_VERB;
			break;

		case TYPE_BI_OTHER_R:
			res = BI_OTHER_R;
			break;

		default:
			break;
		}
		return res;
	}

}
