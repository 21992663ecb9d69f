package cn.edu.garmero.listen.bean;

/**
 * 学习阶段选项: the degree (level, a key of HardnessUtils.levelMap) and its name.
 */
public class StudyPreferenceBean {
    private String name;
    private int degree;

    /**
     * Takes degree first, though the fields are declared name first.
     */
    public StudyPreferenceBean(int degree, String name) {
        this.name = name;
        this.degree = degree;
    }

    public String getName() {
        return name;
    }

    public int getDegree() {
        return degree;
    }
}
