package app.airesult

/**
 * Pairs a rating with feedback text. No range is enforced on rating, and the text may be empty.
 */
class AiFeedback(val rating: Int, val feedBack: String)
