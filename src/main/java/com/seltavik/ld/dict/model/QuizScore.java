/*
 * Immutable snapshot of one finished quiz, filled by a thirteen-argument constructor and read
 * through getters. It holds first-, second- and third-attempt counts, wrong, right and total
 * counts, a percentage, the quiz type, an average score kept as text and an arrow state. A weight
 * is also stored but has no getter. None of these values is derived or cross-checked here, so
 * callers must pass values that agree with each other.
 */
package com.seltavik.ld.dict.model;

/**
 * One ScoreCard row: the result of a finished quiz.
 */
public class QuizScore {
    private int id;
    private String date;
    private int firstAttemptCount;
    private int secondAttemptCount;
    private int thirdAttemptCount;
    private int wrongCount;
    private int rightCount;
    private int totalCount;
    private double weight;
    private double percentage;
    private int quizType;
    private String averageScore;
    private int arrowState;

    /**
     * Many adjacent int parameters mean a swapped argument still compiles. The order is id, date,
     * three attempt counts, wrong, right, total, weight, percentage, quiz type, average score,
     * arrow state.
     */
    public QuizScore(int id, String date, int firstAttemptCount, int secondAttemptCount,
                     int thirdAttemptCount, int wrongCount, int rightCount, int totalCount,
                     double weight, double percentage, int quizType, String averageScore,
                     int arrowState) {
        this.id = id;
        this.date = date;
        this.firstAttemptCount = firstAttemptCount;
        this.secondAttemptCount = secondAttemptCount;
        this.thirdAttemptCount = thirdAttemptCount;
        this.wrongCount = wrongCount;
        this.rightCount = rightCount;
        this.totalCount = totalCount;
        this.weight = weight;
        this.percentage = percentage;
        this.quizType = quizType;
        this.averageScore = averageScore;
        this.arrowState = arrowState;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getFirstAttemptCount() {
        return firstAttemptCount;
    }

    public int getSecondAttemptCount() {
        return secondAttemptCount;
    }

    public int getThirdAttemptCount() {
        return thirdAttemptCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returned exactly as stored; nothing here computes it from rightCount and totalCount, so it
     * can disagree with them.
     */
    public double getPercentage() {
        return percentage;
    }

    public int getQuizType() {
        return quizType;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public int getArrowState() {
        return arrowState;
    }
}
