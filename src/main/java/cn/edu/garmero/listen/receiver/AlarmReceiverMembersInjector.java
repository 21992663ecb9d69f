/*
 * Dagger members injector for AlarmReceiver. Each injectMembers call takes one fresh ReminderModel
 * from the provider and writes it into the receiver's inherited presenter field through the base
 * receiver injector's static helper.
 */
package cn.edu.garmero.listen.receiver;

import cn.edu.garmero.listen.mvp.reminder.ReminderModel;
import cn.edu.garmero.listen.receiver.base.BaseReceiverMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmReceiverMembersInjector implements MembersInjector<AlarmReceiver> {
  private final Provider<ReminderModel> presenterProvider;

  public AlarmReceiverMembersInjector(Provider<ReminderModel> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AlarmReceiver> create(
      Provider<ReminderModel> presenterProvider) {
    return new AlarmReceiverMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AlarmReceiver instance) {
    BaseReceiverMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
