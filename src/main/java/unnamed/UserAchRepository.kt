package unnamed

/** The user's own achievements and their categories (AchCategoryRepository). */
interface UserAchRepository
