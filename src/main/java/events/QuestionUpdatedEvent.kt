package events

import com.dorteza.data.model.ForumQuestion

/**
 * Posted by ShowForumQuestionActivity when it closes after the question changed (likes, comments);
 * the list screens replace the row at position with question.
 */
class QuestionUpdatedEvent(val question: ForumQuestion, val position: Int)
