/*
 * Serves random quiz questions from a prepackaged SQLite file, copying it out of the app assets
 * into the database directory on first construction. getNewQuestion queries unused rows of one
 * difficulty through a lazily cached DAO, picks one at random, marks it used and writes it back
 * via updateQuestion. When a difficulty is exhausted, all its rows are reset to unused and the
 * query runs again. onCreate and onUpgrade do nothing, so the tables come only from the copied
 * file.
 */
package de.torvivex.genderbattle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper implements DBDelegate {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;

    // the DAO object we use to access the quizcontent table
    private Dao<DBQuestion, Integer> questionDao = null;

    /**
     * The asset must carry the same name as databaseName. The existence check and the copy run
     * before getWritableDatabase, because opening first would create a new database file and the
     * check would then skip the copy.
     */
    public DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);

        Log.i(TAG, "Database Path : " + context.getDatabasePath(this.getDatabaseName()).getPath());

        boolean dbExist = dbExists( context );

        Log.i(TAG, "Database Exists : " + Boolean.toString(dbExist));

        if (!dbExist) {
            dbCopy(context);
        }

        // opens the writable database
        getWritableDatabase();
    }

    @Override
    public void close() {
        super.close();
        // Drops the cached DAO so the next questionDao call fetches one again.
        questionDao = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {

    }

    /* Prüfen ob Datenbank bereits kopiert wurde */
    private boolean dbExists(Context context)
    {
        // Looks only at whether the file is present, not at its contents.
        return new File(context.getDatabasePath(this.getDatabaseName()).getPath()).exists();
    }

    /* Datenbank kopieren */
    private boolean dbCopy(Context context)
    {
        try {
            InputStream myInput = context.getAssets().open(this.getDatabaseName());

            // Neue Datenbank Datei erstellen
            // via byte stream reinkopieren
            new File(context.getDatabasePath(this.getDatabaseName()).getPath()).getParentFile().mkdir();
            // The mkdir above creates the database directory for a first launch; false makes the
            // stream replace any existing file instead of appending.
            OutputStream myOutput = new FileOutputStream(context.getDatabasePath(this.getDatabaseName()), false);

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks, writing only the count actually read so the last partial
            // chunk adds no stale bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Schließe die Streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

            Log.i(TAG, "Database Copy Successful" );

            return true;
        } catch (IOException e) {
            Log.i(TAG, "Database Copy Error" );
            e.printStackTrace();
        }

        return false;
    }

    /* Für DB Zugriffe */
    protected Dao<DBQuestion, Integer> questionDao() throws SQLException {

        // Created on first use and reused until close clears it.
        if (questionDao == null) {
            questionDao = getDao(DBQuestion.class);
        }
        return questionDao;
    }

    /**
     * Marks every question of this difficulty as unseen again and returns how many; SQL errors are
     * only logged and give 0.
     */
    private int resetQuestions(int difficulty) {

        try {
            // update returns the number of rows changed, which lets getNewQuestion tell a
            // difficulty with no rows from one whose rows were all seen.
            UpdateBuilder<DBQuestion, Integer> updateBuilder = questionDao().updateBuilder();
            updateBuilder.updateColumnValue(DBQuestion.QUESTION_USED, 0)
                    .where()
                    .eq(DBQuestion.QUESTION_DIFFICULTY, difficulty);
            return updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public DBQuestion getNewQuestion(int difficulty) {

        Log.e("Difficulty ", "" + difficulty);

        List<DBQuestion> questions = new ArrayList<DBQuestion>();
        try {
            QueryBuilder<DBQuestion, Integer> qbDBQuestion = questionDao().queryBuilder();
            Where<DBQuestion, Integer> whereDBQuestion = qbDBQuestion.where();
            // If this query throws, questions stays the empty list and the reset branch below
            // runs.
            whereDBQuestion.eq(DBQuestion.QUESTION_USED, 0)
                    .and()
                    .eq(DBQuestion.QUESTION_DIFFICULTY, difficulty);
            PreparedQuery<DBQuestion> preparedQuery = qbDBQuestion.prepare();
            questions = questionDao().query(preparedQuery);

            Log.e(TAG, "List Size : " + questions.size());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (questions.size() == 0) {
            // Wenn nichts mehr da ist, dann wird reseted
            Log.e(TAG, "Empty List");
            // Null when there was nothing to reset: the difficulty has no questions at all.
            return resetQuestions(difficulty) > 0 ? getNewQuestion(difficulty) : null;
        }

        // nextInt(size) yields 0 to size-1, so each unseen row is equally likely; size is above
        // zero here.
        DBQuestion question = questions.get(new Random().nextInt(questions.size()));
        // Saving the used flag before returning keeps this question out of later queries until its
        // difficulty is reset; the result of updateQuestion is not checked.
        question.use();
        updateQuestion(question);

        Log.e("New Question", (question.key() + ""));

        return question;
    }

    @Override
    public boolean updateQuestion(DBQuestion question)
    {
        try {
            // The row is found by its generated _id and all mapped columns are written from the
            // object.
            questionDao().update(question);
            Log.i("Success", "updating");
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i("Error", "updating");
        }

        return false;
    }
}
