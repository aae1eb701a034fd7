package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * View model of the quiz set-up screen; its state lives in the screen and the repositories.
 */
public class QuizViewModel extends ViewModel {
}
