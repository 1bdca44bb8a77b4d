package com.tellera.psihologija.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.tellera.psihologija.TestSupport;
import com.tellera.psihologija.model.AnswerType;
import com.tellera.psihologija.model.ExamineePoll;
import com.tellera.psihologija.model.PollPeriod;
import com.tellera.psihologija.model.Question;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    private final DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
    @Rule
    public final TestSupport.Clock clock = new TestSupport.Clock();

    @Before
    public void open() {
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void importdataStoresAServerResponse() throws Exception {
        db.importdata(new JSONObject("""
                {"status": 1,
                 "poll": {"data": {"Id": 7, "name": "Stres", "number_of_days": 10, "disclaimer_text": "Anonimno."}},
                 "question_and_answers": [
                   {"data": {"Id": 70, "poll_id": 7, "text": "Da li ste pod stresom?", "ocp_order_column": 1,
                             "answer_type": 1, "only_first_period": 1, "answers": [
                     {"data": {"Id": 700, "question_id": 70, "answer_value": "1", "label": "Da", "ocp_order_column": 1, "next_question_id": 71}},
                     {"data": {"Id": 701, "question_id": 70, "answer_value": "0", "label": "Ne", "ocp_order_column": 2}}]}},
                   {"data": {"Id": 71, "poll_id": 7, "text": "Zašto?", "ocp_order_column": 2,
                             "answer_type": 0, "only_first_period": 0, "answers": []}}],
                 "poll_period": [{"data": {"Id": 77, "poll_id": 7, "period_start": 22, "period_end": 2,
                                           "number_of_polls": 1, "notifications": "23"}}],
                 "examinee_poll": {"data": {"Id": 5, "poll_id": 7, "examinee_id": 3, "days_completed": 4, "completed": 0}}}
                """), "ana");
        db.open();

        ExamineePoll examineePoll = db.getExamineePoll("ana");
        assertEquals(7, examineePoll.getPollId());
        assertEquals(4, examineePoll.getDaysCompleted());
        assertEquals("Stres", db.getPollByApiId(7).getName());
        assertEquals(10, db.getPollByApiId(7).getNumberOfDays());

        ArrayList<Question> questions = db.getQuestionByPollId(7);
        assertEquals(2, questions.get(0).getAnswers().size());
        assertTrue(questions.get(0).getOnlyFirstPeriod());
        assertEquals(AnswerType.TEXT, questions.get(1).getAnswerType());
        assertEquals(0, questions.get(1).getAnswers().size());

        Cursor answers = db.getAnswerByApiId(701);
        assertEquals(0, answers.getInt(6));
        answers.close();

        PollPeriod period = db.getPollPeriodsByPollId(7).get(0);
        assertEquals(77, period.getApiId());
        assertEquals("23", period.getNotifications());
    }

    @Test
    public void notificationTimesTakeMandatoryHoursAndPickTheRestFromThePeriods() {
        db.insertExamineePoll("ana", 7, 3, 5, 0, 0);
        db.insertPoll(7, "Stres", 10, "");
        db.insertPollPeriod(71, 7, 9, 15, 4, "10,13");
        db.insertPollPeriod(72, 7, 22, 2, 3, "");
        db.close();

        ArrayList<Integer> all = db.getNotificationTimes("ana", false);
        assertEquals(List.of(10, 13), all.subList(0, 2));
        assertTrue(Set.of(9, 11, 12, 14).containsAll(all.subList(2, 4)));
        assertEquals(Set.of(22, 23, 1), new TreeSet<>(all.subList(4, 7)));
        assertEquals(7, new TreeSet<>(all).size());

        // at 11:30 only later hours remain; hour 10 still counts against the period's polls
        clock.setHour(11);
        ArrayList<Integer> rest = db.getNotificationTimes("ana", true);
        assertEquals(13, (int) rest.get(0));
        assertEquals(Set.of(12, 13, 14, 22, 23), new TreeSet<>(rest));
        assertEquals(5, rest.size());
    }

    @Test
    public void daysFromTheOldestSentDataCountEachYearEnd() {
        assertEquals(1, db.getDaysDifferenceFromLastSentData());

        LocalDate today = LocalDate.now();
        db.open();
        db.insertSentData(11, today.getYear(), 1);
        db.insertSentData(11, today.getYear() - 2, 300);
        db.insertSentData(11, today.getYear() - 1, 10);

        long expected = ChronoUnit.DAYS.between(LocalDate.ofYearDay(today.getYear() - 2, 300), today);
        assertEquals(expected, db.getDaysDifferenceFromLastSentData());
    }

    @Test
    public void tempDataKeepsTheNewestCounterAndResetsPerPeriod() {
        db.insertTempData(7, 71, 1, 100, 2026);
        db.insertTempData(7, 71, 2, 100, 2026);
        db.insertTempData(7, 72, 3, 100, 2026);
        assertEquals(2, db.getTempData(7, 71, 100, 2026).getSentCounter());

        db.resetTempDataSentCounter(71);
        assertEquals(0, db.getTempData(7, 71, 100, 2026).getSentCounter());
        assertEquals(3, db.getTempData(7, 72, 100, 2026).getSentCounter());

        db.setTempDataDataSentDay(71, 101, 2026);
        assertNull(db.getTempData(7, 71, 100, 2026));
        assertEquals(101, db.getTempData(7, 71, 101, 2026).getSentDataDay());
        assertEquals(3, db.getTempDataArray().size());
    }
}
