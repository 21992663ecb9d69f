/*
 * Fills a WordDetailFragment's presenter field: injectMembers delegates to injectFragment, which
 * gets a WordDetailPresenter from the provider and stores it via
 * BaseFragmentInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import cn.edu.garmero.listen.mvp.presenter3.WordDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordDetailFragmentMembersInjector implements MembersInjector<WordDetailFragment> {
  private final Provider<WordDetailPresenter> providerProvider;

  public WordDetailFragmentMembersInjector(Provider<WordDetailPresenter> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<WordDetailFragment> create(
      Provider<WordDetailPresenter> providerProvider) {
    return new WordDetailFragmentMembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(WordDetailFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(WordDetailFragment instance) {
    // Assigning goes through the base-package helper because the presenter field is protected in
    // ListenFragment, another package.
    BaseFragmentInjector.injectPresenter(instance, providerProvider.get());
  }
}
