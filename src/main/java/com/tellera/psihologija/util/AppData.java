/*
 * Gathers the endpoint URLs built on BASE_URL and the exact key strings of the server's JSON
 * answers and posted forms, so request and parsing code share one spelling.
 */
package com.tellera.psihologija.util;

/**
 * The survey server's URLs and the keys of its JSON answers and form fields.
 */
public class AppData {

    /** The survey server; here the stand-in of stubs/ on this machine. */
    public static final String BASE_URL = "http://127.0.0.1:8089/";

    /**
     * Each endpoint is BASE_URL plus a path; poll_data is the one MainActivity posts to at login.
     */
    public static final String API_GET_POLLS = BASE_URL + "polls";
    public static final String API_GET_POLL_DATA = BASE_URL + "poll_data";
    public static final String API_GET_STATS_DATA = BASE_URL + "stats";

    /**
     * Form field carrying the username in the login POST.
     */
    public static final String API_POST_USERNAME = "post_username";

    /**
     * MainActivity treats status 1 as success and -1 as a failure whose text is under message.
     */
    public static final String API_STATUS = "status";
    public static final String API_MESSAGE = "message";
    public static final String API_DATA = "data";
    public static final String API_TOTAL_DONE = "total_done";

    /**
     * Section keys in the poll data answer.
     */
    public static final String API_POLL = "poll";
    public static final String API_QUESTION_AND_ANSWERS = "question_and_answers";
    public static final String API_POLL_PERIOD = "poll_period";
    public static final String API_EXAMINEE_POLL = "examinee_poll";

    public static final String API_ID = "Id";
    public static final String API_NAME = "name";
    public static final String API_NUMBER_OF_DAYS = "number_of_days";
    public static final String API_DISCLAIMER_TEXT = "disclaimer_text";

    public static final String API_POLL_ID = "poll_id";
    public static final String API_TEXT = "text";
    public static final String API_OCP_ORDER_COLUMN = "ocp_order_column";
    public static final String API_ANSWER_TYPE = "answer_type";
    public static final String API_ONLY_FIRST_PERIOD = "only_first_period";
    public static final String API_ANSWERS = "answers";

    public static final String API_QUESTION_ID = "question_id";
    public static final String API_ANSWER_VALUE = "answer_value";
    public static final String API_LABEL = "label";
    public static final String API_NEXT_QUESTION_ID = "next_question_id";

    public static final String API_PERIOD_START = "period_start";
    public static final String API_PERIOD_END = "period_end";
    public static final String API_NUMBER_OF_POLLS = "number_of_polls";
    public static final String API_NOTIFICATIONS = "notifications";

    public static final String API_EXAMINEE_ID = "examinee_id";
    public static final String API_DAYS_COMPLETED = "days_completed";
    public static final String API_COMPLETED = "completed";
}
