/*
 * Supplies a ListenWordFragment with its presenter for Dagger: injectMembers passes straight to
 * injectFragment, which takes a ListenWordPresenter from the provider and hands it to
 * BaseFragmentInjector.injectPresenter to store.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import cn.edu.garmero.listen.mvp.presenter2.ListenWordPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListenWordMembersInjector implements MembersInjector<ListenWordFragment> {
  private final Provider<ListenWordPresenter> providerProvider;

  public ListenWordMembersInjector(Provider<ListenWordPresenter> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static MembersInjector<ListenWordFragment> create(
      Provider<ListenWordPresenter> providerProvider) {
    return new ListenWordMembersInjector(providerProvider);
  }

  @Override
  public void injectMembers(ListenWordFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(ListenWordFragment instance) {
    // get() runs once per injection; whether that yields a fresh or shared presenter depends on
    // the provider's scope.
    BaseFragmentInjector.injectPresenter(instance, providerProvider.get());
  }
}
