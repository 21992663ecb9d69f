/*
 * Produces a StudyPreferenceModel by reading an AppHolder from its provider and passing it to
 * ChooseStudyPreferenceModule.provideChooseStudyPreferenceModel, which constructs a new model.
 * This class keeps no instance, so each get call makes another module call and yields another
 * model.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.StudyPreferenceModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChooseStudyPreferenceModelFactory implements Factory<StudyPreferenceModel> {
    private final ChooseStudyPreferenceModule module;

    /**
     * Read once per get; the AppHolder it returns goes to the model without a check.
     */
    private final Provider<AppHolder> holderProvider;

    public ChooseStudyPreferenceModelFactory(
            ChooseStudyPreferenceModule module,
            Provider<AppHolder> holderProvider) {
        this.module = module;
        this.holderProvider = holderProvider;
    }

    @Override
    public StudyPreferenceModel get() {
        return provideModel(module, holderProvider);
    }

    public static ChooseStudyPreferenceModelFactory create(
            ChooseStudyPreferenceModule module,
            Provider<AppHolder> holderProvider) {
        return new ChooseStudyPreferenceModelFactory(module, holderProvider);
    }

    /**
     * Only the returned model is checked; a null from the module raises NullPointerException with
     * the message below.
     */
    public static StudyPreferenceModel proxyProvideModel(ChooseStudyPreferenceModule instance, AppHolder appHolder) {
        return Preconditions.checkNotNull(
                instance.provideChooseStudyPreferenceModel(appHolder),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static StudyPreferenceModel provideModel(ChooseStudyPreferenceModule module, Provider<AppHolder> holderProvider) {
        return proxyProvideModel(module, holderProvider.get());
    }
}
