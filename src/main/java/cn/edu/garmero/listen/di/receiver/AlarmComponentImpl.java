/*
 * Implements AlarmComponent by turning an AppComponent and a PresenterModule into one cached
 * ReminderModel for alarm receivers. initialize wraps the AppComponent's AppHolder and
 * DailyStateChecker in small providers, feeds both with the module into PresenterFactory, and
 * wraps that in DoubleCheck so the model is built once per component. inject hands that same model
 * to each AlarmReceiver through BaseReceiverMembersInjector. The Builder must get an AppComponent,
 * while the module is optional and gets a default.
 */
package cn.edu.garmero.listen.di.receiver;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.presenter.PresenterFactory;
import cn.edu.garmero.listen.injection.presenter.PresenterModule;
import cn.edu.garmero.listen.mvp.reminder.ReminderModel;
import cn.edu.garmero.listen.receiver.AlarmReceiver;
import cn.edu.garmero.listen.receiver.base.BaseReceiverMembersInjector;
import cn.edu.garmero.listen.utils.DailyStateChecker;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmComponentImpl implements AlarmComponent {
    /**
     * Memoized by DoubleCheck: the first get builds the model, and later gets and every injected
     * receiver share it.
     */
    private Provider<ReminderModel> reminderModelProvider;
    private UtilsProvider utilsProvider;
    private AppHolderProvider appHolderProvider;

    private AlarmComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The two adapters are made before the model provider because PresenterFactory.create
        // takes them as arguments.
        this.appHolderProvider = new AppHolderProvider(builder.appComponent);
        this.utilsProvider = new UtilsProvider(builder.appComponent);
        this.reminderModelProvider = DoubleCheck.provider(
                PresenterFactory.create(builder.presenterModule, appHolderProvider, utilsProvider));
    }

    @Override
    public void inject(AlarmReceiver alarmReceiver) {
        injectAlarmReceiver(alarmReceiver);
    }

    private AlarmReceiver injectAlarmReceiver(AlarmReceiver instance) {
        // Every receiver injected by this component gets the same ReminderModel instance.
        BaseReceiverMembersInjector.injectPresenter(instance, reminderModelProvider.get());
        return instance;
    }

    public static final class Builder {
        private PresenterModule presenterModule;
        private AppComponent appComponent;

        private Builder() {}

        public AlarmComponent build() {
            // A missing PresenterModule is replaced with a default one, unlike the AppComponent,
            // which has no default.
            if (this.presenterModule == null) {
                this.presenterModule = new PresenterModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new AlarmComponentImpl(this);
        }

        public Builder presenterModule(PresenterModule presenterModule) {
            this.presenterModule = Preconditions.checkNotNull(presenterModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Adapts AppComponent.getAppHolder to a Provider, asking the component on each get and
     * rejecting null.
     */
    private static class AppHolderProvider implements Provider<AppHolder> {
        private final AppComponent appComponent;

        @Override
        public AppHolder get() {
            return provideAppHolder();
        }

        AppHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public AppHolder provideAppHolder() {
            return Preconditions.checkNotNull(
                    appComponent.getAppHolder(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class UtilsProvider implements Provider<DailyStateChecker> {
        private final AppComponent appComponent;

        @Override
        public DailyStateChecker get() {
            return provideUtils();
        }

        UtilsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Reads the DailyStateChecker from AppComponent.getNetworkUtils on each call; a null
         * result throws NullPointerException with the message below.
         */
        public DailyStateChecker provideUtils() {
            return Preconditions.checkNotNull(
                    appComponent.getNetworkUtils(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
