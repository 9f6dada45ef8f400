/*
 * One of two outcomes for a displayed question's answer check.
 */
package ui;

/** Whether a displayed question's answer passed its checks. */
public enum QuestionState {
    Valid,
    Invalid
}
