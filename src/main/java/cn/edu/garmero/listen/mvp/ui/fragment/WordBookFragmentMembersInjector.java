/*
 * Puts a WordBookPresenter into a WordBookFragment during Dagger member injection, by routing
 * injectMembers through injectFragment to the static BaseFragmentInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import cn.edu.garmero.listen.mvp.presenter3.WordBookPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordBookFragmentMembersInjector implements MembersInjector<WordBookFragment> {
  private final Provider<WordBookPresenter> providerProvider;

  public WordBookFragmentMembersInjector(Provider<WordBookPresenter> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<WordBookFragment> create(
      Provider<WordBookPresenter> providerProvider) {
    return new WordBookFragmentMembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(WordBookFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(WordBookFragment instance) {
    // The presenter comes from the provider at injection time, not at construction, so the
    // provider is queried anew on every call.
    BaseFragmentInjector.injectPresenter(instance, providerProvider.get());
  }
}
