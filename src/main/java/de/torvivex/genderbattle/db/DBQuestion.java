/*
 * ORMLite-mapped row of the quizcontent table holding a question, four answers, a difficulty and a
 * seen flag kept as 0 or 1. The public column-name constants let query code filter on the same
 * columns the annotations map.
 */
package de.torvivex.genderbattle.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "quizcontent")
public class DBQuestion {

    public static final String QUESTION_KEY = "_id";
    public static final String QUESTION_QUESTION = "question";
    public static final String QUESTION_ANSWER1 = "answer1";
    public static final String QUESTION_ANSWER2 = "answer2";
    public static final String QUESTION_ANSWER3 = "answer3";
    public static final String QUESTION_ANSWER4 = "answer4";
    public static final String QUESTION_DIFFICULTY = "difficulty";
    public static final String QUESTION_USED = "seen";

    /**
     * Assigned by the database on insert; ORMLite matches rows by it on update.
     */
    @DatabaseField(columnName = QUESTION_KEY, generatedId = true)
    private long key;

    @DatabaseField(columnName = QUESTION_QUESTION)
    private String question;

    @DatabaseField(columnName = QUESTION_ANSWER1)
    private String answer1;

    @DatabaseField(columnName = QUESTION_ANSWER2)
    private String answer2;

    @DatabaseField(columnName = QUESTION_ANSWER3)
    private String answer3;

    @DatabaseField(columnName = QUESTION_ANSWER4)
    private String answer4;

    @DatabaseField(columnName = QUESTION_DIFFICULTY)
    private int difficulty;

    /**
     * Only 1 reads as used, so any other stored number counts as unused.
     */
    @DatabaseField(columnName = QUESTION_USED)
    private int used;

    public DBQuestion() {

    }

    /**
     * answers needs at least four entries or this throws ArrayIndexOutOfBoundsException; extra
     * ones are ignored.
     */
    public DBQuestion(long key, String question, String[] answers, int difficulty, boolean used) {
        this.key = key;
        this.question = question;
        this.answer1 = answers[0];
        this.answer2 = answers[1];
        this.answer3 = answers[2];
        this.answer4 = answers[3];
        this.difficulty = difficulty;
        this.used = used ? 1 : 0;
    }

    public long key() {
        return key;
    }

    public String question() {
        return question;
    }

    /**
     * A new array on each call, so edits to it leave the fields unchanged.
     */
    public String[] answers() {
        return new String[]{answer1, answer2, answer3, answer4};
    }

    public int difficulty() {
        return difficulty;
    }

    /**
     * Changes only this object; the row keeps its old value until it is written back, as
     * updateQuestion does.
     */
    public void use() {
        this.used = 1;
    }

    public boolean isUsed() {
        return used == 1;
    }
}
