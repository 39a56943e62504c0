package app.editor;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/* Use EditorViewModelFactory to create Editor ViewModels with constructor arguments. */
public final class EditorViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public final Application application;
   
   /* Creates a new instance of the {@link EditorViewModelFactory} with the given arguments. */
   public EditorViewModelFactory(Application application) {
      this.application = application;
   }
   
   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      // modelClass is ignored, so every request yields a NoteViewModel built with the stored
      // Application.
      return (T) new NoteViewModel(application);
   }
   
}
