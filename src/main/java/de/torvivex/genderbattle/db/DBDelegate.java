/*
 * Contract for fetching an unseen quiz question by difficulty and saving changes to it.
 */
package de.torvivex.genderbattle.db;

public interface DBDelegate {
    public DBQuestion getNewQuestion(int difficulty);
    public boolean updateQuestion(DBQuestion question);
}
