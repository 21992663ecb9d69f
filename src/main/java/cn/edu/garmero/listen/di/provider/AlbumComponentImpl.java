/*
 * Implements AlbumComponent by holding the AppComponent supplied through its Builder. The builder
 * must receive a non-null AppComponent before build, or build throws IllegalStateException. inject
 * then asks that AppComponent for its AppHolder on every call, checks it is not null, and sets it
 * on the AlbumProvider through AlbumMembersInjector.
 */
package cn.edu.garmero.listen.di.provider;

import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.provider.AlbumMembersInjector;
import cn.edu.garmero.listen.provider.AlbumProvider;

import dagger.internal.Preconditions;

public final class AlbumComponentImpl implements AlbumComponent {
    private AppComponent appComponent;

    private AlbumComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(AlbumProvider albumProvider) {
        injectAlbumProvider(albumProvider);
    }

    /**
     * Returns the same instance, which inject discards; a null AppHolder throws
     * NullPointerException before the provider is changed.
     */
    private AlbumProvider injectAlbumProvider(AlbumProvider instance) {
        AlbumMembersInjector.injectAppHolder(instance,
                Preconditions.checkNotNull(
                        appComponent.getAppHolder(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        public AlbumComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new AlbumComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument throws at once, so build's null check only catches the case where
            // this setter was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
