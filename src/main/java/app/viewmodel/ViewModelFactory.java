package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

/**
 * A generic implementation of {@link ViewModelProvider.Factory} that uses the passed {@link ViewModelInitializer}s
 * to create ViewModels. If you request a ViewModel of a class that doesn't have a corresponding
 * {@link ViewModelInitializer}, an {@link IllegalArgumentException} is thrown.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
  public final ViewModelInitializer<?>[] initializers;

  public final ViewModel create(Class modelClass, DefaultCreationExtras extras) {
    ViewModelInitializer<?>[] initializers = this.initializers;
    ViewModel viewModel = null;
    // the last initializer registered for the class wins
    for (ViewModelInitializer initializer : initializers) {
      if (Objects.equals(initializer.viewModelClass, modelClass)) {
        Object createdViewModel = initializer.initializer.invoke(extras);
        if (createdViewModel instanceof ViewModel) {
          viewModel = (ViewModel) createdViewModel;
        } else {
          viewModel = null;
        }
      }
    }
    if (viewModel == null) {
      throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
    }
    return viewModel;
  }

  public ViewModelFactory(ViewModelInitializer<?>... initializers) {
    this.initializers = initializers;
  }

  @Override
  public final ViewModel create(Class modelClass) {
    throw new UnsupportedOperationException(
        "Factory.create(String) is unsupported." + "  This Factory requires `CreationExtras` to be passed" + " into `create` method."
    );
  }
}
