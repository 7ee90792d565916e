package app.airesult

/**
 * Pairs an aiRequestId with feedback text. No range is enforced on aiRequestId, and the text may be empty.
 */
class AiFeedback(val aiRequestId: Int, val feedback: String)
