/*
 * View callbacks for the intensive study flow: entering and finishing steps one to four, updating
 * step progress, setting the title, finishing the study and punching.
 */
package cn.edu.garmero.listen.study.callback;

public interface IntensiveStudyView {

    void intoStep1();
    void setStep24Progress(long duration);
    void intoStep2();
    void setIntensiveTitle(String title);
    void addStep1Progress();
    void finishStep1();
    void intoStep3();
    void finishStep2();
    void setStep3Progress(int percent);
    void intoStep4();
    void finishStep3();
    void finishStep4();
    void finishStudy();
    void punch();
}
