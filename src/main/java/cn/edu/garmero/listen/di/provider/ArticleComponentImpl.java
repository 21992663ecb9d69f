/*
 * Implements ArticleComponent around an AppComponent given to its Builder; build refuses to run
 * without one and throws IllegalStateException. Each inject call fetches the AppHolder from that
 * AppComponent afresh, rejects null, and sets it on the ArticleProvider through
 * ArticleMembersInjector. No other state is kept.
 */
package cn.edu.garmero.listen.di.provider;

import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.provider.ArticleMembersInjector;
import cn.edu.garmero.listen.provider.ArticleProvider;

import dagger.internal.Preconditions;

public final class ArticleComponentImpl implements ArticleComponent {
    private AppComponent appComponent;

    private ArticleComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Copied once, so later changes to the builder do not affect this component.
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(ArticleProvider listProvider) {
        injectArticleProvider(listProvider);
    }

    private ArticleProvider injectArticleProvider(ArticleProvider instance) {
        ArticleMembersInjector.injectAppHolder(instance,
                Preconditions.checkNotNull(
                        appComponent.getAppHolder(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        public ArticleComponent build() {
            // Reached only when appComponent was never set, since the setter rejects null.
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ArticleComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
