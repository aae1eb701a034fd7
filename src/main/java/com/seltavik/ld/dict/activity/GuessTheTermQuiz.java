package com.seltavik.ld.dict.activity;

/**
 * Knockout "guess the term" quiz: one try a question. The setup screens pass the knockout quizType,
 * which the fill-in-the-blank quiz reads to end a question on the first wrong name.
 */
public class GuessTheTermQuiz extends FillTheBlankMultipleAttemptsQuizActivity {
}
