package unnamed

/** The presenter of the importance and difficulty explanation (DegreeDescActivity): a static page, it loads nothing. */
class DegreeDescPresenter
