/*
 * Checks DatabaseHelper on the bundled quiz database: getNewQuestion hands out each question of
 * one difficulty once, marking it seen in the quizcontent table, and starts over once all of them
 * are seen.
 */
package de.torvivex.genderbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import de.torvivex.genderbattle.db.DBQuestion;
import de.torvivex.genderbattle.db.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Counts the seen rows of one difficulty straight from the table, so the test checks what the
     * helper writes rather than only what it returns.
     */
    private static int seen(DatabaseHelper helper, int difficulty) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM quizcontent WHERE seen = 1 AND difficulty = ?", new String[]{String.valueOf(difficulty)})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void givesUnseenQuestionsOfTheDifficultyThenResets() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "quiz.db");
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM quizcontent WHERE difficulty = 3", null)) {
            cursor.moveToFirst();
            int all = cursor.getInt(0);
            // At least two questions are needed, or the check for a repeated key below could never
            // fail.
            assertTrue(all >= 2);

            Set<Long> given = new HashSet<>();
            // The i-th call must give a new key and leave exactly i rows seen, so each call marks
            // one row: with three questions, the counts run 1, 2, 3.
            for (int i = 1; i <= all; i++) {
                DBQuestion question = helper.getNewQuestion(3);
                assertEquals(3, question.difficulty());
                assertTrue("given again: " + question.key(), given.add(question.key()));
                assertEquals(i, seen(helper, 3));
            }
            // Marking questions of difficulty 3 must leave every other difficulty untouched.
            assertEquals(0, seen(helper, 2));

            // All are seen now, so this call resets the flags and marks only the question it
            // gives, leaving a count of 1.
            helper.getNewQuestion(3);
            assertEquals(1, seen(helper, 3));

            // Difficulty 6 must give null.
            assertNull(helper.getNewQuestion(6));
        }
    }
}
