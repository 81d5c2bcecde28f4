/*
 * Twelve achievement goals, each with a numeric id and a name string resource; fromId maps a
 * stored id back to a goal by scanning the array getAll builds.
 */
package app.puzzle;

import res.StringIds;

/**
 * Ids come in four groups of three, 1–3, 11–13, 21–23 and 91–93, so an id in a gap such as 4 or 50
 * matches no goal.
 */
public enum GoalType {
	
	// Finish n boards in one day/24hours
	FINISH_3BOARDS_1DAY(1,StringIds.ACHIEVEMENT_FINISH_3BOARDS_1DAY),
	FINISH_5BOARDS_1DAY(2,StringIds.ACHIEVEMENT_FINISH_5BOARDS_1DAY),
	FINISH_10BOARDS_1DAY(3,StringIds.ACHIEVEMENT_FINISH_10BOARDS_1DAY),
	
	// Finish 1 boards in less2mins easy/medium/hard
	FINISH_1BOARD_EASY_LESS2MIN(11,StringIds.ACHIEVEMENT_FINISH_1BOARD_EASY_LESS2MIN),
	FINISH_1BOARD_MEDIUM_LESS2MIN(12,StringIds.ACHIEVEMENT_FINISH_1BOARD_MEDIUM_LESS2MIN),
	FINISH_1BOARD_HARD_LESS2MIN(13,StringIds.ACHIEVEMENT_FINISH_1BOARD_HARD_LESS2MIN),
	
	// Finish 1 boards with no erros easy/medium/hard
	FINISH_BOARD_PERFECT_EASY(21,StringIds.ACHIEVEMENT_FINISH_BOARD_PERFECT_EASY),
	FINISH_BOARD_PERFECT_MEDIUM(22,StringIds.ACHIEVEMENT_FINISH_BOARD_PERFECT_MEDIUM),
	FINISH_BOARD_PERFECT_HARD(23,StringIds.ACHIEVEMENT_FINISH_BOARD_PERFECT_HARD),
	
	// Play since 1week/1month/3months
	PLAYING_SINCE_1WEEK(91,StringIds.ACHIEVEMENT_PLAYING_SINCE_1WEEK),
	PLAYING_SINCE_1MONTH(92,StringIds.ACHIEVEMENT_PLAYING_SINCE_1MONTH),
	PLAYING_SINCE_3MONTH(93,StringIds.ACHIEVEMENT_PLAYING_SINCE_3MONTH);
	
    public final int id;
    public final int nameRes;
    
    private GoalType(int id, int nameRes) {
        this.id = id;
        this.nameRes = nameRes;
    }

    /**
     * This array must list every constant: fromId searches only here, so a constant left out of it
     * could never be found by its id.
     */
    public static final GoalType[] getAll(){
    	return new GoalType[]{
    			FINISH_3BOARDS_1DAY,FINISH_5BOARDS_1DAY,FINISH_10BOARDS_1DAY,
    			FINISH_1BOARD_EASY_LESS2MIN,FINISH_1BOARD_MEDIUM_LESS2MIN,FINISH_1BOARD_HARD_LESS2MIN,
    			FINISH_BOARD_PERFECT_EASY,FINISH_BOARD_PERFECT_MEDIUM,FINISH_BOARD_PERFECT_HARD,
    			PLAYING_SINCE_1WEEK,PLAYING_SINCE_1MONTH,PLAYING_SINCE_3MONTH
    		};
    }
    
    /**
     * Returns the first goal whose id matches, so ids must stay unique; an unknown id such as 4
     * returns null.
     */
    public static final GoalType fromId(int id){
    	GoalType[] all = getAll();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getId() == id){
				return all[i];
			}
		}
		
		return null;
    }
    
    /**
     * nameRes is a resource id, not text; this enum takes no Context, so callers resolve the
     * string themselves.
     */
    public final int getNameRes(){
    	return nameRes;
    }
    
    public final int getId() {
        return id;
    }
}
