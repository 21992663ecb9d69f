/*
 * Supplies the ListenWordSettingActivity kept by a ListenWordSettingModule, fetched through
 * provideActivity and checked for null.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.mvp.ui.activity.ListenWordSettingActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenWordSettingActivityFactory implements Factory<ListenWordSettingActivity> {
    /**
     * The only input; it is fixed at construction and used on every get call.
     */
    private final ListenWordSettingModule module;

    public ListenWordSettingActivityFactory(ListenWordSettingModule module) {
        this.module = module;
    }

    /**
     * With no providers, each call just asks the module again for the activity it holds.
     */
    @Override
    public ListenWordSettingActivity get() {
        return provideInstance(this.module);
    }

    public static ListenWordSettingActivity provideInstance(ListenWordSettingModule module) {
        return proxyProvideActivity(module);
    }

    public static ListenWordSettingActivityFactory create(ListenWordSettingModule module) {
        return new ListenWordSettingActivityFactory(module);
    }

    public static ListenWordSettingActivity proxyProvideActivity(ListenWordSettingModule module) {
        // A module constructed with null makes this throw NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
