package com.seltavik.ld.dict.activity;

/**
 * "Guess the term" quiz with three tries a question: the term is guessed from its definition, in
 * which the term itself is blanked out, among four names. It runs the fill-in-the-blank quiz,
 * which takes its tries from the quizType extra (multiple answer or knockout).
 */
public class GuessTheTermMultipleAttemptsQuizActivity extends FillTheBlankMultipleAttemptsQuizActivity {
}
