/*
 * Generic Dagger members injector for BaseReceiver. It holds a provider for the model type and
 * assigns one provided instance to the receiver's presenter field each time injectMembers runs.
 */
package cn.edu.garmero.listen.receiver.base;

import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseReceiverMembersInjector<M extends BaseModel> implements MembersInjector<BaseReceiver<M>> {
  private final Provider<M> presenterProvider;

  public BaseReceiverMembersInjector(Provider<M> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <M extends BaseModel> MembersInjector<BaseReceiver<M>> create(
      Provider<M> presenterProvider) {
    return new BaseReceiverMembersInjector<M>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseReceiver<M> instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static and public, so concrete receiver injectors such as the alarm one can reuse it with
   * their own provider. The field is public, so a plain assignment is enough.
   */
  public static <M extends BaseModel> void injectPresenter(
      BaseReceiver<M> instance, M presenter) {
    instance.presenter = presenter;
  }
}
