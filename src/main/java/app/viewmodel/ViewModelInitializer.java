package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.z_2$d;

import kotlin.jvm.functions.Function1;

/**
 * Defines an initializer that can be registered in {@link ViewModelFactory} to create ViewModels.
 */
public final class ViewModelInitializer<T extends ViewModel> {
  public final Class<T> viewModelClass;
  public final Function1<CreationExtras, T> initializer;

  /**
   * Every instance gets the same shared function whatever the class; the unchecked cast defers any
   * type mismatch to where the result is used.
   */
  public ViewModelInitializer(Class viewModelClass) {
    z_2$d function = z_2$d.f;
    this.viewModelClass = viewModelClass;
    initializer = (Function1<CreationExtras, T>) (Function1) function;
  }
}
