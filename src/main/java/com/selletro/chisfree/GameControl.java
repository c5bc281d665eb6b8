package com.selletro.chisfree;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.selletro.chisfree.decks.Basic1;
import com.selletro.chisfree.decks.Basic2;
import com.selletro.chisfree.decks.Basic3;
import com.selletro.chisfree.decks.Cats1;
import com.selletro.chisfree.decks.Cats2;
import com.selletro.chisfree.decks.Cats3;
import com.selletro.chisfree.decks.Poker1;
import com.selletro.chisfree.decks.Poker2;
import com.selletro.chisfree.decks.Poker3;
import com.selletro.chisfree.decks.Spanish1;
import com.selletro.chisfree.decks.Spanish2;
import com.selletro.chisfree.decks.Spanish3;
import com.selletro.chisfree.game.Deck;
import com.selletro.chisfree.game.Player;
import com.selletro.chisfree.game.Table;
import com.selletro.chisfree.game.VirtualPlayer;
import com.selletro.chisfree.players.VirtualPlayerA;
import com.selletro.chisfree.players.VirtualPlayerB;
import com.selletro.chisfree.players.VirtualPlayerC;
import com.selletro.chisfree.players.VirtualPlayerD;
import com.selletro.chisfree.players.VirtualPlayerE;
import com.selletro.chisfree.players.VirtualPlayerF;
import com.selletro.chisfree.players.VirtualPlayerG;
import com.selletro.chisfree.players.VirtualPlayerH;
import com.selletro.chisfree.screens.Championship;
import com.selletro.chisfree.screens.DeckChoose;
import com.selletro.chisfree.screens.DifficultyLevel;
import com.selletro.chisfree.screens.GameMode;
import com.selletro.chisfree.screens.Income;
import com.selletro.chisfree.screens.OpponentChoose;
import com.selletro.chisfree.screens.OpponentSeason;
import com.selletro.chisfree.screens.Presentation;
import com.selletro.chisfree.screens.Rules;
import com.selletro.chisfree.screens.SceneReview;
import com.selletro.chisfree.screens.Trophy;

/**
 * Game thread that runs one blocking screen at a time. UI callbacks forward input to play_ during
 * a match and to screen_ otherwise.
 */
public class GameControl extends Thread {
	
	/**
	 * States of the loop in run(). Every screen returns -1 for Back.
	 */
	protected enum Screens {
		presentation,		// presentation screen
		game_mode,			// select championship or single match
		difficulty_level,	// select difficulty level
		opponent_choose,	// select opponent - single match
		rules,				// select game rules - single match
		deck_choose,		// select deck - single match
		championship,		// select championship - championship
		opponent_season,	// select opponent - championship
		scene_review,		// review player cards - championship
		championship_match,	// play championship match
		single_match		// play single match
	};
	
	private ChisView view_;			// View to attach game to.
	private Screens currentScreen_;	// Current screen displayed.
	private Screen screen_;			// Screen class.
	protected PlayControl play_;	// PlayControl class.
	private boolean terminate_;		// Flag to finish programm.
	
	// Diferent used screens and objects.
    protected Presentation presentation_; 
    protected GameMode gameMode_; 
    protected OpponentChoose opponentChoose_;
	protected DeckChoose deckChoose_;
    protected Championship championship_;
    protected DifficultyLevel difficultyLevel_;
    protected OpponentSeason opponentSeason_;
    protected SceneReview sceneReview_;
    protected Trophy trophy_;
    protected Rules rules_;
    protected Income income_;
    protected AlertDialog.Builder exitDialog_;
	
    /**
     * Create main game class.
     * 
     * @param	view	Virtual view to draw objects to.
     */
	public GameControl(ChisView view) {
		super();
		
		view_ = view;
		screen_ = null;
	}
	
	/**
	 * Terminate game thread.
	 */
	public void terminate() {
		terminate_ = true;
		if (screen_ != null)
			screen_.terminate();
		// Gives the run loop two seconds to see the flag and leave before the thread is
		// interrupted.
		try {sleep(2000);} catch (InterruptedException e) {};
		
		/* In case the thread state could not be changed. */
		if (isAlive()) {
			interrupt();
			try {sleep(1000);} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Changes view attached to game.
	 * 
	 * @param	view	New view.
	 */
	public void onViewChanged(ChisView view) {
		view_ = view;
		if (screen_ != null)
			screen_.setView(view_);
	}
	
	/**
	 * Pause game when send to background.
	 */
	public void pauseGame() {
		// A screen and a play can be active at once, so both are paused.
		PlayControl play = play_;
		if (screen_ != null)
			screen_.pauseScreen();
		if (play != null)
			play.pausePlay();
	}
	
	/**
	 * Resume game when brough to foreground.
	 */
	public void resumeGame() {
		PlayControl play = play_;
		if (screen_ != null)
			screen_.resumeScreen();
		if (play != null)
			play.resumePlay();
	}
	
	/**
	 * Main program thread. Actions of the game depend of which is the current screen.
	 */
	public void run() {
		int result;
		boolean championship = false;
		currentScreen_ = Screens.presentation;
		
		Player opponent = null;
		Deck deck = null;
		Table table = null;
		Rules rules = null;
		int level = 0;
		Match match;
		
		try {		
			while (!terminate_) {
				switch (currentScreen_) {
				case presentation:
					if (presentation_ == null)
						presentation_ = new Presentation(view_);
					screen_ = presentation_;
					screen_.run();
					
					result = screen_.result();
					// Back on the first screen ends the whole process.
					if (result == -1) {
						System.exit(0);
					} else
						currentScreen_ = Screens.game_mode;
					break;
					
				case game_mode:
					if (gameMode_ == null)
						gameMode_ = new GameMode(view_);
					screen_ = gameMode_;
					screen_.run();
					
					result = screen_.result();
					// Any other result leaves currentScreen_ unchanged, so the mode screen runs
					// again.
					switch (result) {
					case -1: // User selected Back.
						currentScreen_ = Screens.presentation;
						break;
						
					case 1: // User selected Championship.
						championship = true;
						currentScreen_ = Screens.championship;
						break;
						
					case 2: // User selected Single Play.
						championship = false;
						currentScreen_ = Screens.difficulty_level;
						break;
						
					case 3: // User selected a game against another player.
						championship = false;
						currentScreen_ = Screens.rules;
						// A plain Player as opponent is the marker that the rules and match steps
						// later check by exact class to tell a human game from one against a
						// virtual player.
						opponent = new Player(2);
						break;
					};
					break;
					
				case difficulty_level:
					if (difficultyLevel_ == null)
						difficultyLevel_ = new DifficultyLevel(view_);
					screen_ = difficultyLevel_;
					screen_.run();
					
					result = screen_.result();
					if (result == -1) { // User selected Back.
						currentScreen_ = Screens.game_mode;
					} else {
						currentScreen_ = Screens.opponent_choose;
						level = result;
					}
					break;
					
				case opponent_choose:
					if (opponentChoose_ == null)
						opponentChoose_ = new OpponentChoose(view_);
					screen_ = opponentChoose_;
					screen_.run();
					
					result = screen_.result();
					if (result == -1) { // User selected Back.
						currentScreen_ = Screens.difficulty_level;
					} else {
						currentScreen_ = Screens.rules;
						opponent = createOpponent(result, level);
					}
					break;
					
				case rules:
					if (rules_ == null) {
						rules_ = new Rules(view_);
					}
					// The match reads its round and point limits from the local rules, which is
					// set to this screen on each visit.
					rules = rules_;
					screen_ = rules_;
					screen_.run();
					
					result = screen_.result();
					if (result == -1) { // User selected Back.
						// Needs opponent to be set, which game_mode case 3 or opponent_choose
						// always does before this screen.
						if (opponent.getClass() == Player.class)
							currentScreen_ = Screens.game_mode;
						else
							currentScreen_ = Screens.opponent_choose;
					} else {
						currentScreen_ = Screens.deck_choose;
					}
					break;
					
				case deck_choose:
					if (deckChoose_ == null)
						deckChoose_ = new DeckChoose(view_);
					screen_ = deckChoose_;
					screen_.run();
					
					result = screen_.result();
					if (result == -1) { // User selected Back.
						currentScreen_ = Screens.rules;
					} else {
						// The previous deck is recycled before a new one replaces it, so only one
						// deck is held at a time.
						if (deck != null)
							deck.recycle();
						deck = createDeck(result);
						currentScreen_ = Screens.single_match;
					}
					break;
					
				case championship:
					if (championship_ == null)
						championship_ = new Championship(view_);
					screen_ = championship_;
					screen_.run();
					
					result = screen_.result();
					if (result == -1) { // User selected Back.
						currentScreen_ = Screens.game_mode;
					} else {
						currentScreen_ = Screens.opponent_season;
						level = result;
					}
					break;
					
				case opponent_season:
					// Built anew on each visit because the opponent list depends on the current
					// level.
					screen_ = new OpponentSeason(view_, level);
					screen_.run();
					
					result = screen_.result();
					if (result == -1) { // User selected Back.
						currentScreen_ = Screens.championship;
					} else {
						currentScreen_ = Screens.scene_review;
						opponent = createOpponent(result, level);
					}
					break;
					
				case scene_review:
					if (deck != null)
						deck.recycle();
					// The casts hold because this state is only reached from opponent_season,
					// where createOpponent always returns a VirtualPlayer.
					deck = determineDeckToPlay(level,(VirtualPlayer)opponent);
					table = determineTableToPlay(level);
					rules = determineRulesToPlay(level);
					
					screen_ = new SceneReview(view_, (VirtualPlayer)opponent, deck, 
							table.getCloth());
					screen_.run();

					result = screen_.result();
					if (result == -1) { // User selected Back.
						currentScreen_ = Screens.opponent_season;
					} else {
						currentScreen_ = Screens.championship_match;
					}
					break;
					
				case championship_match:
				case single_match:
					// Only single matches reach this with no table. A table left from an earlier
					// championship match is reused as it is.
					if (table == null)
						table = new Table(view_, 1);
					match = playMatch(deck, table, rules, opponent, championship);
					// A null match means it was canceled, and the player goes back to opponent
					// selection.
					if (championship) {
						if (match == null) {
							currentScreen_ = Screens.opponent_season;
						} else if (match.getPoints() > 0) {
							OpponentSeason opponents = new OpponentSeason(view_, level);
							opponents.beatOpponent(((VirtualPlayer)opponent).getPlayerId());
							screen_ = new Income(view_, match, level);
							screen_.run();
							if (opponents.isSeasonComplete()) {
								screen_ = new Trophy(view_, level);
								screen_.run();
								// Winning the level 4 season calls unlockLevel(5), which unlocks
								// nothing.
								unlockLevel(level+1);
								currentScreen_ = Screens.championship;
							} else {
								currentScreen_ = Screens.opponent_season;
							}
						} else {
							currentScreen_ = Screens.opponent_season;
						}
					} else {
						// A plain Player, not a VirtualPlayer subclass, marks a two-human game.
						// Such a game goes back to the rules screen and shows no income.
						if (opponent.getClass() == Player.class) {
							currentScreen_ = Screens.rules;
						} else {
							if (match != null && match.getPoints() > 0) {
								// Level 0 is passed for income from single matches.
								screen_ = new Income(view_, match, 0);
								screen_.run();
							}
							currentScreen_ = Screens.opponent_choose;
						} 
					}
					break;					
				}
			}
		} catch (Exception e) {
			// Any exception in the screen flow ends the process with status -1.
			System.exit(-1);
		}
	}
	
	/**
	 * Start playing a match with specific parameters.
	 * 
	 * @param	deck	What deck to use.
	 * @param	table	Table to play game on.
	 * @param	rules	Rules to play by.
	 * @param	opponent	Opponent to play against, or null for a second human player.
	 * @param	isChampionship	Whether the match belongs to a championship.
	 * 
	 * @return	Match information or null if did not finish.
	 */
	protected Match playMatch(Deck deck, Table table, Rules rules,
			Player opponent, boolean isChampionship) {
		Match match;
		Player player1, player2;
		boolean cancelMatch;

		// Create match.
		match = new Match(view_, rules.getMaxRounds(), rules.getMaxPoints());
		// The deck is loaded before the table gets it.
		deck.load();

		// In a championship the match screen shows once before play, and a cancel there makes the
		// method return null without dealing.
		if (isChampionship) {
			screen_ = match;
			match.run();
		}

		if (!match.isCanceled()) {
			cancelMatch = false;

			player1 = new Player(1);
			if (opponent == null)
				player2 = new Player(2);
			else
				player2 = opponent;

			// Prepare table.
			table.setDeck(deck);
			table.setPlayers(player1, player2);
			table.setScreenSize(view_.getWidth(), view_.getHeight());

			do {
				// The finish check comes before each round, so a finished match returns here
				// without playing one more.
				if (match.isFinished() || terminate_)
					return cancelMatch ? null : match;

				table.reset();
				// While play_ is non-null, touch, Back, pause and resume go to PlayControl instead
				// of screen_. Clearing it afterwards hands input back to the screens.
				play_ = new PlayControl(view_);
				cancelMatch = play_.playLoop(table);
				// Cleared as soon as playLoop returns, even when the round was canceled.
				play_ = null;

				if (cancelMatch)
					return null;

				// Update match score and show match information screen.
				match.updateScore(player1.remainingCards() == 0 ?
								player2.remainingCards() : -player1.remainingCards(),
						table.getChises(), player1.getFault().getFaultCount());
				// Shows the round result. Canceling there ends the loop and returns null.
				screen_ = match;
				screen_.run();
			} while (!match.isCanceled());
		}
		
		// Reached only when the match was canceled on its information screen.
		return null;
	}
	
	/**
	 * Create a deck with the associated id.
	 * 
	 * @param	id	Deck identifier.
	 * 
	 * @return	Deck for the given identifier.
	 */
	protected Deck createDeck(int id) {
		Deck deck;
		
		switch (id) {
		case 1:
			deck = new Basic1(view_.getContext());
			break;
		case 2:
			deck = new Basic2(view_.getContext());
			break;
		case 3:
			deck = new Basic3(view_.getContext());
			break;
		case 4:
			deck = new Poker1(view_.getContext());
			break;
		case 5:
			deck = new Poker2(view_.getContext());
			break;
		case 6:
			deck = new Poker3(view_.getContext());
			break;
		case 7:
			deck = new Spanish1(view_.getContext());
			break;
		case 8:
			deck = new Spanish2(view_.getContext());
			break;
		case 9:
			deck = new Spanish3(view_.getContext());
			break;
		case 10:
			deck = new Cats1(view_.getContext());
			break;
		case 11:
			deck = new Cats2(view_.getContext());
			break;
		case 12:
			deck = new Cats3(view_.getContext());
			break;
		// Ids 1 to 12 map to decks, and any other id gets Basic1.
		default:
			deck = new Basic1(view_.getContext());
			break;
		}
		
		deck.setScreenSize(view_.getWidth(), view_.getHeight());
		
		return deck;
	}
	
	/**
	 * Create opponent based on the player identifier.
	 * 
	 * @param	id	Player identifier.
	 * @param	level	Level of game.
	 * 
	 * @return	Opponent with proper ids.
	 */
	protected VirtualPlayer createOpponent(int id, int level) {
		VirtualPlayer opponent;
		
		// Every virtual opponent takes seat 2, the same seat a second human gets.
		switch (id) {
		case 1:
			opponent = new VirtualPlayerA(2);
			break;
		case 2:
			opponent = new VirtualPlayerB(2);
			break;
		case 3:
			opponent = new VirtualPlayerC(2);
			break;
		case 4:
			opponent = new VirtualPlayerD(2);
			break;
		case 5:
			opponent = new VirtualPlayerE(2);
			break;
		case 6:
			opponent = new VirtualPlayerF(2);
			break;
		case 7:
			opponent = new VirtualPlayerG(2);
			break;
		case 8:
			opponent = new VirtualPlayerH(2);
			break;
		// Ids outside 1 to 8 give VirtualPlayerA.
		default:
			opponent = new VirtualPlayerA(2);
			break;
		}
		
		opponent.setScreenSize(view_.getWidth(), view_.getHeight());
		opponent.setLevel(level);

		return opponent;
	}
	
	/**
	 * Return correct deck based on the level of the game and the thinker
	 * we are facing.
	 * 
	 * @param	level	Level of game.
	 * @param	thinker	Opponent that plays against.
	 * 
	 * @return	Deck that should be used.
	 */
	protected Deck determineDeckToPlay(int level, VirtualPlayer thinker) {
		Deck deck;
		
		// Maps level and opponent id to a createDeck id. For example, level 3 against opponent 6
		// gets deck 7. Pairs not listed, and levels outside 1 to 4, get deck 1.
		if (level == 1) {
			
			deck = createDeck(1);
			
		} else if (level == 2) {
			
			switch (thinker.getPlayerId()) {
			case 1:
				deck = createDeck(1);
				break;
			case 2:
				deck = createDeck(2);
				break;
			case 3:
				deck = createDeck(3);
				break;
			case 4:
				deck = createDeck(4);
				break;
			default:
				deck = createDeck(1);
			}
			
		} else if (level == 3) {
			
			switch (thinker.getPlayerId()) {
			case 1:
				deck = createDeck(4);
				break;
			case 2:
				deck = createDeck(5);
				break;
			case 3:
				deck = createDeck(5);
				break;
			case 4:
				deck = createDeck(6);
				break;
			case 5:
				deck = createDeck(6);
				break;
			case 6:
				deck = createDeck(7);
				break;
			default:
				deck = createDeck(1);
			}
			
		} else if (level == 4) {
			
			switch (thinker.getPlayerId()) {
			case 1:
				deck = createDeck(8);
				break;
			case 2:
				deck = createDeck(8);
				break;
			case 3:
				deck = createDeck(9);
				break;
			case 4:
				deck = createDeck(9);
				break;
			case 5:
				deck = createDeck(10);
				break;
			case 6:
				deck = createDeck(10);
				break;
			case 7:
				deck = createDeck(11);
				break;
			case 8:
				deck = createDeck(11);
				break;
			default:
				deck = createDeck(1);
			}
			
		} else {
			deck = createDeck(1);	
		}
		
		return deck;
	}
	
	/**
	 * Return correct table based on the level of the game.
	 * 
	 * @param	level	Level of game.
	 * 
	 * @return	Table that should be used.
	 */
	protected Table determineTableToPlay(int level) {
		return new Table(view_, level);
	}

	/**
	 * Return correct rules based on the level of the game.
	 * 
	 * @param	level	Level of game.
	 * 
	 * @return	Rules that should be used.
	 */
	protected Rules determineRulesToPlay(int level) {
		Rules rules;

		rules = new Rules(view_);
		
		// Levels 1 to 4 pass the level as both values of changeRules. Other levels keep the
		// defaults of a new Rules.
		switch (level) {
		case 1:
			rules.changeRules(1, 1);
			break;
		case 2:
			rules.changeRules(2, 2);
			break;
		case 3:
			rules.changeRules(3, 3);
			break;
		case 4:
			rules.changeRules(4, 4);
			break;
		default:
			break;
		}

		return rules;
	}
	
	/**
	 * Unlock available options for specific level.
	 * 
	 * @param	level	New level reached.
	 */
	protected void unlockLevel(int level) {
		// Screens are created here if not yet shown, so unlocks apply before the player first
		// visits them. Only levels 2 to 4 unlock anything.
		switch (level) {
		case 2:
			// Difficulty level.
			if (difficultyLevel_ == null)
				difficultyLevel_ = new DifficultyLevel(view_);
			difficultyLevel_.unlockLevel(2);

			// Opponents.
			if (opponentChoose_ == null)
				opponentChoose_ = new OpponentChoose(view_);
			opponentChoose_.unlockOpponent(3);
			opponentChoose_.unlockOpponent(4);

			// Decks.
			if (deckChoose_ == null)
				deckChoose_ = new DeckChoose(view_);
			deckChoose_.unlockDeck(2);
			deckChoose_.unlockDeck(3);
			deckChoose_.unlockDeck(4);

			// Championship.
			if (championship_ == null)
				championship_ = new Championship(view_);
			championship_.unlockChampionship(2);

			// Update opponents for the championship.
			opponentSeason_ = new OpponentSeason(view_, level);
			opponentSeason_.unlockOpponent(3);
			opponentSeason_.unlockOpponent(4);
			break;
			
		case 3:
			// Difficulty level.
			if (difficultyLevel_ == null)
				difficultyLevel_ = new DifficultyLevel(view_);
			difficultyLevel_.unlockLevel(3);

			// Opponents.
			if (opponentChoose_ == null)
				opponentChoose_ = new OpponentChoose(view_);
			opponentChoose_.unlockOpponent(5);
			opponentChoose_.unlockOpponent(6);

			// Decks.
			if (deckChoose_ == null)
				deckChoose_ = new DeckChoose(view_);
			deckChoose_.unlockDeck(5);
			deckChoose_.unlockDeck(6);
			deckChoose_.unlockDeck(7);

			// Championship.
			if (championship_ == null)
				championship_ = new Championship(view_);
			championship_.unlockChampionship(3);

			// Update opponents for the championship.
			opponentSeason_ = new OpponentSeason(view_, level);
			opponentSeason_.unlockOpponent(5);
			opponentSeason_.unlockOpponent(6);
			break;
		
		case 4:
			// Difficulty level.
			if (difficultyLevel_ == null)
				difficultyLevel_ = new DifficultyLevel(view_);
			difficultyLevel_.unlockLevel(4);

			// Opponents.
			if (opponentChoose_ == null)
				opponentChoose_ = new OpponentChoose(view_);
			opponentChoose_.unlockOpponent(7);
			opponentChoose_.unlockOpponent(8);

			// Decks.
			if (deckChoose_ == null)
				deckChoose_ = new DeckChoose(view_);
			deckChoose_.unlockDeck(8);
			deckChoose_.unlockDeck(9);
			deckChoose_.unlockDeck(10);
			deckChoose_.unlockDeck(11);
			deckChoose_.unlockDeck(12);

			// Championship.
			if (championship_ == null)
				championship_ = new Championship(view_);
			championship_.unlockChampionship(4);

			// Update opponents for the championship.
			opponentSeason_ = new OpponentSeason(view_, level);
			opponentSeason_.unlockOpponent(7);
			opponentSeason_.unlockOpponent(8);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Handle touch events. 
	 * 
	 * @param	event	Event to be handled.
	 * 
	 * @return Whether the event was consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumedEvent = false;
		PlayControl play = play_;
		
		if (play != null) {
			play.onTouchEvent(event);
			consumedEvent = true;
		} else if (screen_ != null) {
			// On screens only ACTION_DOWN counts, so moves and releases are left unconsumed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				screen_.touch(event.getX(), event.getY());
				consumedEvent = true;
			}
		}
		
		return consumedEvent;
	}
	
	/**
	 * Delegate key down events to current running object.
	 * 
	 * @param keyCode	Key identifier.
	 * @param event		Key event object.
	 * 
	 * @return			Whether the last pressed key was consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumedKey = false;
		PlayControl play = play_;
		
		// Only Back is consumed, and other keys fall through to the caller's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (play != null) {
				play.event();
			} else if (screen_ != null) {
				screen_.event();
			}
			consumedKey = true;
		}
		
		return consumedKey;
	}
}
