package de.dorrito.mall.models;

/**
 * Represents the results of the questionnaires.
 */
public class QuestionnaireResult {

}
