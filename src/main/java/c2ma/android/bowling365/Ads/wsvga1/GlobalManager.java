/*
 * Holds the game's shared state in one lazily created instance. The static part is a random source
 * that can be switched to return zero. The instance part holds the subsystems built by initialize,
 * a tag-keyed table of layers, the setup and results of the current match, and option and mission
 * records kept in RMS. initialize must run before the layer, navigation or option methods, because
 * it creates the layer table, navigator and sound player they use. Navigation calls pass to the
 * Navigator and fall back to the main menu layer (tag 3) when it cannot go back.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import java.util.Hashtable;
import java.util.Random;

public class GlobalManager {
	private GlobalManager() {
	}

	/**
	 * Public and writable, so getInstance returns whatever was last stored here and only builds a
	 * new instance while it is null.
	 */
	public static GlobalManager _cRef = null;

	public static GlobalManager getInstance() {
		if (_cRef == null) {
			_cRef = new GlobalManager();
		}
		return _cRef;
	}
	
	public int _missionIndex = 0;		//미션타입
	public int _missionPass = 0;			//통과 여부
	
	private static Random _cRandom = new Random();
	
	public static boolean _bExitWhilePlaying = false;		// 게임 도중 나갔는지 검사
		
	private static boolean bRandomOn = true;
	
	/**
	 * With random switched off, both getters return 0 instead of drawing from the generator, so
	 * results repeat without reseeding.
	 */
	public static int getRandomValue()
	{
		return bRandomOn == true ? _cRandom.nextInt() : 0;
	}
	
	/**
	 * Math.abs leaves Integer.MIN_VALUE negative, so the result is non-negative except for that
	 * one draw.
	 */
	public static int getRandomValueAbs()
	{
		return bRandomOn == true ? Math.abs(_cRandom.nextInt()) : 0;
	}
	
	/**
	 * Reusing the same seed repeats the same sequence; initRandom reseeds from the clock instead.
	 */
	public static void setRandomSeed(int n) {
		_cRandom.setSeed(n);
	}
	
	public static void initRandom() {
		_cRandom.setSeed(System.currentTimeMillis());
	}
	
	
	public static boolean isRandomOn() {
		return bRandomOn;
	}

	public static void setRandomOn(boolean b) {
		bRandomOn = b;
	}
	
	//////////////////////////////////////////////////////////
	
	
	private ResManager _cResMgr;
	private Drawer _cDrawer;
	public Navigator _cNavigator;
	public SoundPlayer _cSoundPlayer;
	public SoundBank _cSoundBank;
	public ListofTournament _list;
	private MFontManager _cFontMgr;
	
	/**
	 * Maps boxed Integer tags to MLayer objects; it is created in initialize, so putLayer and
	 * getLayer fail before that.
	 */
	private Hashtable _nLayerMap;
	
	/**
	 * A single value passed between layers: putLayerValue stores it and raises _bLayerValueHave,
	 * and popLayerValue lowers the flag.
	 */
	private int _nLayerValue;
	private boolean _bLayerValueHave;
	
	private int _nCurRes;		//로딩하는 리소스
	private int _nNexRes;		//로딩리소스 추가

	// Character slots
	public CharacterSlot[] _slot = new CharacterSlot[3];
	private byte _idxSlot = 0;
	
	public String[] _strWeight = { "10F", "11F", "12F", "13F",
			"14F", "15F", "16F" };

	
	public int _nMissionData[] = null;			//레벨별 미션
	

	// Game success conditions
	private byte _nGameSuccessType;
	private int _nGameSuccessData = 0;

	private int _nGameType = 0;

	private boolean[] _bGameResult = new boolean[2];
	private int[] _nGameResultInfo = new int[2];

	private int _nGameMaxFrame;

	private int[][][] _nFallenPin = new int[2][10][3]; // [player][frame][bawl]
																		// ,
																		// [0] ,
																		// [1]
																		// 핀의
																		// 쓰러진
																		// 관계,
																		// [2]
																		// 0 :
																		// 실패,
																		// 1 :
																		// 정상
	private boolean _isGameNetwork = false;
	/**
	 * Bit mask with bit i-1 for pin i; 0x03FF means all ten bits set.
	 */
	private short _nGamePinsStatus;

	private int _nLayerEndingClass;
	private byte _nLayerEndingType = 0;
	private int _nLayerCharSheetBeforScreen = 0;
	private int _nLayerCharSheetMode = 0;
	
 	private int _nLayerTournamentListMode = 0;

	/**
	 * Stored inverted: 0 means on, as getSoundOption and toggleSoundOption read it; _subTitle
	 * follows the same 0-means-on rule.
	 */
	public byte _sound = 1; // 음향 사용 유무
	public byte _subTitle = 0; // 자막 사용 유무
	public boolean _networking = false; // 네트워크 접속 유무
	
	public MessageBox _cMessageBox;

	public boolean isLayerValue() {
		return _bLayerValueHave;
	}

	public Drawer getDrawer() {
		return _cDrawer;
	}

	/**
	 * Tag 3 is the layer naviGoMainMenu opens, and tag 5 is the one naviBackJumpResult checks for.
	 */
	public void createBasicLayer() {
		putLayer(1, 0, new LayerLoading());
		putLayer(2, 2, new LayerIntro());
		putLayer(3, 4, new LayerMenu());
		putLayer(4, 8, new LayerGame());
		putLayer(5, 16, new LayerEnding());
	}

	/**
	 * All menu layers share res value 4 with LayerMenu; registering a tag that already exists
	 * replaces the earlier layer.
	 */
	public void createMenuLayer() {
		putLayer(12, 4, new MenuPlay());
		putLayer(11, 4, new MenuSingleplay());
		putLayer(13, 4, new MenuOption());
		putLayer(14, 4, new MenuHelp());
		
		putLayer(100, 4, new MenuSpecialGame());
		putLayer(102, 4, new MenuTrainingStart());
		putLayer(103, 4, new MenuTournamentSelect());

		putLayer(104, 4, new MenuTournamentList());
		putLayer(105, 4, new MenuTournamentMode());		

		putLayer(110, 4, new MenuCharacterSheet());
		putLayer(111, 4, new MenuCharacterCreate());
		
		putLayer(112, 4, new MenuRuleSelect());

		putLayer(113, 4, new MeunDemo());		
	}

	/**
	 * Hashtable needs object keys, so the tag is boxed; getLayer returns null for a tag never
	 * registered.
	 */
	private void putLayer(int tag, int res, MLayer layer) {
		layer.setTag(tag);
		layer.setRes(res);
		_nLayerMap.put(new Integer(tag), layer);
	}

	public MLayer getLayer(int tag) {
		return (MLayer) _nLayerMap.get(new Integer(tag));
	}

	/**
	 * The order matters: the layer table must exist before createBasicLayer, fonts must load
	 * before the title height reads font 0, and the sound player must have its bank before
	 * loadOption switches sound. Menu layers are not created here; createMenuLayer is called
	 * separately.
	 */
	public void initialize(int width, int height) {
		_cNavigator = new Navigator();
		_cResMgr = new ResManager();
		_cDrawer = new Drawer();
		_cSoundPlayer = new SoundPlayer();
		_cSoundBank = new SoundBank();
		_cSoundPlayer.setSoundBank(_cSoundBank);
		_cFontMgr = MFontManager.getInstance();
		_nLayerMap = new Hashtable();
		_list = new ListofTournament();
 
		_cMessageBox = new MessageBox();

		_cDrawer.setCanvasSize(width, height);

		createBasicLayer();
		
		_cFontMgr.loadDefaultFont(0, "/font1", 0x00FFFFFF);
		_cFontMgr.loadDefaultFont(1, "/font2", 0x00FFFFFF);
		_cFontMgr.loadDefaultFont(2, "/font3", 0x00FFFFFF);
		MFontManager.setDefaultFontIndex((byte)1) ;
		
		// For example, a font 0 height of 20 gives a title height of 22.
		CONST.MENU_TITLE_HEIGHT = _cFontMgr.getFont(0).getHeight() + 2;
		
		loadOption();
		
		_bLayerValueHave = false;
	}

	public void putLayerValue(int nValue) {
		_bLayerValueHave = true;
		_nLayerValue = nValue;
	}

	/**
	 * Returns the last stored value even when none is waiting, so callers check isLayerValue
	 * first.
	 */
	public int popLayerValue() {
		_bLayerValueHave = false;
		return _nLayerValue;
	}

	public void naviNext(int layerTag) {
		_cNavigator.next(layerTag);
	}

	public void naviNext(int layerTag, int nValue) {
		_cNavigator.next(layerTag, nValue);
	}

	public MLayer naviPopLayer() {
		return getLayer(_cNavigator.pop());
	}

	/**
	 * Navigator.back returning false means there is nowhere to return to, so the main menu is
	 * opened instead.
	 */
	public void naviBack() {
		if (_cNavigator.back() == false) {
			naviGoMainMenu();
		}
	}

	// Skips the ending layer when it is the last one before going back
	public void naviBackJumpResult() {
		if (_cNavigator.getLastLayer() == 5)
			naviBack();

		naviBack();
	}

	public void naviRewind(int nDepth) {
		if (_cNavigator.rewind(nDepth) == false) {
			naviGoMainMenu();
		}
	}

	public void naviGoMainMenu() {
		_cNavigator.next(3);
	}

	public void setLayerEndingType(byte nEndingType) {
		// An ending class of -1 is stored when none is given.
		setLayerEndingType(nEndingType, -1);
	}

	public void setLayerEndingType(byte nEndingType, int nEndingClass) {
		_nLayerEndingType = nEndingType;
		_nLayerEndingClass = nEndingClass;
	}

	public void setLayerTournamentListMode(int mode) {
		_nLayerTournamentListMode = mode;
	}	
	
	public int getLayerEndingClass() {
		return _nLayerEndingClass;
	}

	public byte getLayerEndingType() {
		return _nLayerEndingType;
	}

	public int getLayerCharacterSheetBeforScreen() {
		return _nLayerCharSheetBeforScreen;
	}

	public int getLayerCharacterSheetMode() {
		return _nLayerCharSheetMode;
	}
	
	public int getLayerTournamentListMode() {
		return _nLayerTournamentListMode;
	}		
	
	public void setLayerCharacterSheetBeforScreen(int bsIndex, int paramMode2) {
		_nLayerCharSheetBeforScreen = bsIndex;
		_nLayerCharSheetMode = paramMode2;
	}

	public boolean naviHave() {
		return _cNavigator.isHave();
	}

	public ResManager getResourceManager() {
		return _cResMgr;
	}

	public int getRes() {
		return _nCurRes;
	}

	public void setRes(int res) {
		_nCurRes = res;
	}

	public int getLoadingRes() {
		return _nNexRes;
	}

	public void setLoadingRes(int res) {
		_nNexRes = res;
	}

	public SoundPlayer getSoundPlayer() {
		return _cSoundPlayer;
	}

	public MFontManager getFontManager() {
		return _cFontMgr;
	}

	public MessageBox getMessageBox() {
		return _cMessageBox;
	}

	public CharacterSlot getSlot(int index) {
		return _slot[index];
	}
	
	public CharacterSlot getSlot() {
		return _slot[_idxSlot];
	}
	
	public int getSlotCount() {
		return _slot.length;
	}
	
	public Gamer getSlotPlayer(int index) {
		return _slot[index]._player;
	}
	
	public boolean isGameSuccess(byte player) {
		return _bGameResult[player];
	}

	public void setGameSuccess(byte player, boolean nValue) {
		_bGameResult[player] = nValue;
	}

	/**
	 * While _bExitWhilePlaying is set, both players report 0, whatever result was stored.
	 */
	public int getGameResult(byte player) {
		return _bExitWhilePlaying ? 0 : _nGameResultInfo[player];
	}

	public void setGameResult(byte player, int nValue) {
		_nGameResultInfo[player] = nValue;
	}

	public int getGameType() {
		return _nGameType;
	}

	public int getMissionType() {
		return _missionIndex;
	}

	public short getGamePinsStatus() {
		return _nGamePinsStatus;
	}

	public boolean isGameNetwork() {
		return _isGameNetwork;
	}

	public boolean isDebug() {
		// A missing DEBUG_ON property means false, and only the exact value "on" turns debug on.
		String strValue = MC.getCanvasMidlet().getAppProperty(
				"DEBUG_ON");
		if (strValue == null)
			return false;
		return strValue.equals("on");
	}

	public byte getGameSuccessRequirementType() {
		return _nGameSuccessType;
	}

	public int getGameSuccessRequirementData() {
		return _nGameSuccessData;
	}

	public int getGameMaxFrame() {
		return _nGameMaxFrame;
	}

	public void setGameEnviroment(Gamer host, Gamer guest, int nGameType,
			boolean isNetworkGame, int nGameMaxFrame) {
		// The shortest overload: it sets a full rack (0x03FF), success type 1 and success data 0.
		setGameEnviroment(host, guest, nGameType, isNetworkGame, nGameMaxFrame,
				setPinsStatus(true));
	}

	public void setGameEnviroment(Gamer host, Gamer guest, int nGameType,
			boolean isNetworkGame, int nGameMaxFrame, short nPinInfo) {
		setGameEnviroment(host, guest, nGameType, isNetworkGame, nGameMaxFrame,
				nPinInfo, (byte) 1, 0);
	}

	public void setGameEnviroment(Gamer host, Gamer guest, int nGameType,
			boolean isNetworkGame, int nGameMaxFrame, short nPinInfo,
			byte predicate) {
		setGameEnviroment(host, guest, nGameType, isNetworkGame, nGameMaxFrame,
				nPinInfo, predicate, 0);
	}

	public void setGameEnviroment(Gamer host, Gamer guest, int nGameType,
			boolean isNetworkGame, int nGameMaxFrame, short nPinInfo,
			byte predicate, int predicateData) {
		// A null host leaves _player unchanged, while a null guest clears _guest, so
		// getPlayerCount drops to 1.
		setPlayer((byte) 0, host);
		setPlayer((byte) 1, guest);
		_nGameType = nGameType;
		_isGameNetwork = isNetworkGame;
		_nGameMaxFrame = nGameMaxFrame;
		_nGamePinsStatus = nPinInfo;
		_nGameSuccessType = predicate;
		_nGameSuccessData = predicateData;

		// Both success flags are cleared so a previous match's outcome does not carry over.
		setGameSuccess((byte) 0, false);
		setGameSuccess((byte) 1, false);
	}

	public byte getPlayerType(Gamer player) {
		return player._type;
	}

	public Gamer getPlayer(byte index) {
		Gamer player = null;
		if (index == 0)
			player = _player;
		else
			player = _guest;

		// A missing player is replaced by _default and stored with type 0; because the same object
		// is stored, this also sets _type on _default itself.
		if (player == null) {
			player = getDefaultPlayer();
			setPlayer(index, player, (byte) 0);
		}

		return player;
	}

	/**
	 * Ignores null for the host slot but accepts it for the guest slot, which is how a one-player
	 * match clears the guest.
	 */
	public void setPlayer(byte index, Gamer player) {
		if (player != null) {
			if (index == 0) {
				_player = player;
			} else {
				_guest = player;
			}
		}

		if (player == null && index == 1) {
			_guest = player;
		}
	}

	public void setPlayer(byte index, Gamer player, byte nAiIndex) {
		if (index == 0) {
			_player = player;
			_player._type = nAiIndex;
		} else {
			_guest = player;
			_guest._type = nAiIndex;
		}
	}

	public int[][] getPlayerFallen(int index) {
		return _nFallenPin[index];
	}

	public void setPlayerFallen(int index, int[][] nFallenPin) {
		// Copies only the row references of the int[][], so later changes to the caller's inner
		// arrays show here too. The length comes from the stored array (10 frames), so a shorter
		// source makes arraycopy throw.
		System.arraycopy(nFallenPin, 0, _nFallenPin[index], 0,
				_nFallenPin[index].length);
	}

	public int getPlayerCount() {
		int count = 0;

		if (_player != null)
			count++;

		if (_guest != null)
			count++;

		return count;
	}

	public Gamer getDefaultPlayer() {
		return _default;
	}

	public void savePlayerData() {
		if (_idxSlot >= 0 && _idxSlot < _slot.length) {
			_slot[_idxSlot].save();
		}
	}

	/*
	 * Pin info routines
	 */
	public short setOnePinStatus(short sPins, int nPinID, boolean bStatus) {
		// Pin IDs start at 1, so pin n is bit n-1; for example, clearing pin 3 in 0x03FF gives
		// 0x03FB.
		if (bStatus)
			return (short) ((1 << (nPinID - 1)) | sPins);

		return (short) (~(1 << (nPinID - 1)) & sPins);
	}

	public short setPinsStatus(boolean bStatus) {
		return (short) (bStatus ? 0x03FF : 0x0000);
	}

	public short setPinsStatus(int[] nPins) {
		// Starts from an empty rack; index i sets bit i only when the value is exactly 1, so
		// {1,0,1} gives 0x0005.
		short sResult = setPinsStatus(false);

		for (int i = 0; i < nPins.length; i++) {
			if (nPins[i] == 1)
				sResult |= (1 << i);
		}

		return sResult;
	}

	public void setSoundOption(boolean bOn) {
		// true is stored as 0 because of the inverted flag.
		_sound = (byte) (bOn ? 0 : 1);
		_cSoundPlayer.setSoundOn(bOn);
	}

	public boolean getSoundOption() {
		return _sound == 0;
	}

	public void toggleSoundOption() {
		// XOR with 1 flips _sound between 0 and 1 and then applies the new state.
		_sound ^= 1;
		_cSoundPlayer.setSoundOn(_sound == 0);
	}

	public boolean getSubTitleOption() {
		return _subTitle == 0;
	}
	
	public void setNetworking(boolean bNetworking) {
		_networking = bNetworking;
	}

	public boolean getNetworking() {
		return _networking;
	}

	
	public void init(){
		_sound = 1;
		_subTitle = 0;
	}
	
	public void loadOption() {
		// Only byte 0 (subtitles) is read from the 3-byte record, so _sound keeps its current
		// value when a record exists. init is used only when the record is missing.
		byte[] data = CONST.loadFromRMS("option", 3);
		if (data != null) {
			_subTitle = data[0];
		}
		else
			init();
		
		_cSoundPlayer.setSoundOn(_sound == 0);
	}
	
	public void saveOption() {
		// Only byte 0 is written; bytes 1 and 2 stay 0.
		byte[] data = new byte[3];

		data[0] = _subTitle;
		
		CONST.saveToRMS("option", data, data.length);
	}

	public void loadMission() {
		// Each slot has its own record, "mission" plus the slot index. It holds 12 level entries,
		// then the mission index, then the pass flag: 14 bytes in all. With no record, only the
		// first entry is 1 and the rest stay 0.
		byte[] data = CONST.loadFromRMS("mission" + _idxSlot, 14);
		_nMissionData = new int[12];
		int index = 0;
		if (data != null) {
			for (int i = 0; i < _nMissionData.length; i++) {
				_nMissionData[i] = data[index++];
			}
			
			_missionIndex = data[index++];
			_missionPass = data[index];
		}
		else {
			_nMissionData[0] = 1;
			_missionIndex = 0;
			_missionPass = 0;
		}
	}
	
	public void saveMission() {
		// Relies on loadMission having created _nMissionData. Values are cast to byte, so anything
		// above 127 reads back negative, for example 200 returns as -56.
		byte save[] = new byte[14];
		int index = 0;
		
		for (int i = 0; i < _nMissionData.length; i++) {
			save[index++] = (byte)_nMissionData[i];
		}
		
		save[index++] = (byte)_missionIndex;
		save[index++] = (byte)_missionPass;		
		
		CONST.saveToRMS("mission" + _idxSlot, save, save.length);
	}
	
	public void setIdxSlot(byte idxSlot) {
		_idxSlot = idxSlot;
	}
	
	/**
	 * A byte counter, so increaseAppRunGameCount wraps from 127 to -128.
	 */
	public byte _nAppRunGameCount = 0;
	
	public byte getAppRunGameCount(){return _nAppRunGameCount;}
	
	public void increaseAppRunGameCount(){_nAppRunGameCount++;}	
	
	public Gamer _player;
	public Gamer _guest;
	public Gamer _default;	
}
