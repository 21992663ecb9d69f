/*
 * Declares the FragmentScope binding that builds a new ArticleDownloader around the AppHolder it
 * is given.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.FragmentScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;

import dagger.Provides;

@dagger.Module
public class AppHolderModule {

  @FragmentScope
  @Provides
  ArticleDownloader provideAppHolderHelper(AppHolder appHolder) {
    return new ArticleDownloader(appHolder);
  }
}
