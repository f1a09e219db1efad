/*
 * Keeps the game's shared state in one instance that getInstance creates on first use. The state
 * covers the subsystems built by initialize, a map from numeric ids to screen layers, the two
 * players and their match settings, fallen-pin tables, and stored options and mission progress.
 * Navigation calls go to Navigator and turn the returned ids into layers through the map. The
 * navigation, layer, sound and option methods need initialize to have run first, since the fields
 * they use stay null until then. setGameEnviroment resets match state before play, and results are
 * set and read back afterwards.
 */
package c2ma.android.bowling365.Ads.installer;

import java.util.Hashtable;
import java.util.Random;

public class GlobalManager
{
	public static GlobalManager _cRef = null;
	private static Random _cRandom = new Random();
	/**
	 * When false, both random getters return 0 instead of drawing from _cRandom.
	 */
	private static boolean bRandomOn = true;
	
	private Drawer _cDrawer;
	private ResManager _cResMgr;
	private MFontManager _cFontMgr;
	public SoundPlayer _cSoundPlayer;
	public SoundBank _cSoundBank;
	public Navigator _cNavigator;
	public MessageBox _cMessageBox;



	/**
	 * Maps Integer ids to MLayer objects; putLayer fills it and getLayer reads it.
	 */
	private Hashtable _nLayerMap;
	private int _nLayerValue;
	/**
	 * One-slot handoff: putLayerValue raises this flag and popLayerValue lowers it, but the stored
	 * value itself is never cleared.
	 */
	private boolean _bLayerValueHave;
	
	private int _nNexRes;
	private int _nCurRes;
	private int _nGameType;
	private boolean _isGameNetwork;
	private int _nGameMaxFrame;
	/**
	 * Bit mask of standing pins where bit i is pin i+1; 0x3FF has all ten set.
	 */
	private short _nGamePinsStatus;
	private int _nGameSuccessData;
	private int _nLayerTournamentListMode;
	private int _nLayerCharSheetMode;
	private int _nLayerCharSheetBeforScreen;
	private int _nLayerEndingClass;
	private byte _nLayerEndingType;
	private byte _nGameSuccessType;
	/**
	 * setPlayerFallen and getPlayerFallen index the first dimension, which has two entries, with
	 * their nFrame argument; each entry holds ten rows of three ints.
	 */
	private int _nFallenPin[][][] = new int[2][10][3];
	/**
	 * Both arrays are indexed by player: 0 is _player and 1 is _guest.
	 */
	private boolean _bGameResult[] = new boolean[2];
	private int _nGameResultInfo[] = new int[2];
	
	public Gamer _player;
	public Gamer _guest;
	public Gamer _default;
	
	public byte _nAppRunGameCount;

	public boolean _networking;

	
	public int _missionIndex;
	public int _missionPass;
	
	public byte _subTitle = 0;	// 0 : on / 1 : off
	public byte _sound = 1;		// 0 : on / 1 : off
	
	/**
	 * While true, getGameResult reports 0 for either player whatever score was stored.
	 */
	public static boolean _bExitWhilePlaying;
	
	public boolean isDebug()
	{
		// Only the exact property value "on" enables debug; a missing property gives false.
		String isOn = MC.getCanvasMidlet().getAppProperty("DEBUG_ON");
		return	isOn != null && isOn.equals("on");
	}
	
	public Drawer getDrawer()
	{
		return _cDrawer;
	}
	
	public ResManager getResourceManager()
	{
		return _cResMgr;
	}
	
	public MFontManager getFontManager()
	{
		return _cFontMgr;
	}

	public ListofTournament _list;

	
	/**
	 * The entries start as null, and getSlot, getSlotPlayer and savePlayerData dereference
	 * whichever one they select.
	 */
	public CharacterSlot[] _slot = new CharacterSlot[3];
	
	public String[] _strWeight = {"10F", "11F", "12F", "13F", "14F", "15F", "16F"};
	
	/**
	 * loadMission sizes this to 12 entries; saveMission stores them with index and pass as a
	 * 14-byte record.
	 */
	public int[] _nMissionData;
	/**
	 * Chooses the current slot and the mission record name, for example "mission0" for slot 0.
	 */
	private byte _idxSlot = 0;
	
	public SoundPlayer getSoundPlayer()
	{
		return _cSoundPlayer;
	}
	
	public int getLoadingRes()
	{
		return _nNexRes;
	}
	
	public int getRes()
	{
		return _nCurRes;
	}
	
	public boolean isGameSuccess(byte nPlayer)
	{
		return _bGameResult[nPlayer];
	}
	
	public int getGameResult(byte nPlayer)
	{
		return _bExitWhilePlaying ? 0 : _nGameResultInfo[nPlayer];
	}
	
	public int getGameMaxFrame()
	{
		return _nGameMaxFrame;
	}
	
	public short getGamePinsStatus()
	{
		return _nGamePinsStatus;
	}
	
	public byte getGameSuccessRequirementType() // 미션 클리어 조건 타입
	{
		return _nGameSuccessType;
	}
	
	public int getGameSuccessRequirementData() // 미션 클리어 조건 기준 값
	{
		return _nGameSuccessData;
	}
	
	public int getMissionType() // 미션 진행시 현재 미션 번호
	{
		return _missionIndex;
	}

	public int getGameType() // 게임 모드
	{
		return _nGameType;
	}
	
	public boolean getSoundOption()
	{
		return _sound == 0;
	}
	
	public boolean getSubTitleOption()
	{
		return _subTitle == 0;
	}
	
	public void setNetworking(boolean net)
	{
		_networking = net;
	}

	public boolean getNetworking()
	{
		return _networking;
	}
	
	public MessageBox getMessageBox()
	{
		return _cMessageBox;
	}
	
	public int getLayerTournamentListMode()
	{
		return _nLayerTournamentListMode;
	}
	
	public void setLayerTournamentListMode(int mode)
	{
		_nLayerTournamentListMode = mode;
	}
	

	public boolean isGameNetwork()
	{
		return _isGameNetwork;
	}
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private GlobalManager()
	{
	}
	
	/**
	 * Falls back to sound 1 and subtitles 0; loadOption calls this when no stored record exists.
	 */
	public void init()
	{
		_sound = 1;
		_subTitle = 0;
	}

	public static GlobalManager getInstance()
	{
		if (_cRef == null)
		{
			_cRef = new GlobalManager();
		}
		
		return _cRef;
	}
	
	static public int getRandomValue()
	{
		// nextInt can be negative; use getRandomValueAbs for a non-negative spread.
		return bRandomOn ? _cRandom.nextInt() : 0;
	}

	static public int getRandomValueAbs()
	{
		return bRandomOn ? Math.abs(_cRandom.nextInt()) : 0;
	}

	static public void initRandom()
	{
		// Seeding from the clock gives a new sequence per run, while setRandomSeed replays a fixed
		// one.
		_cRandom.setSeed(System.currentTimeMillis());
	}

	static public boolean isRandomOn()	{	return bRandomOn;	}
	static public void setRandomOn( boolean on) { bRandomOn = on;	}
	static public void setRandomSeed( int r) { _cRandom.setSeed( r);}

	
	/**
	 * initialize calls only this method, so the menu layers exist only after createMenuLayer has
	 * run.
	 */
	public void createBasicLayer()
	{
		putLayer(1, 0, new LayerLoading());
		putLayer(2, 2, new LayerIntro());
		putLayer(3, 4, new LayerMenu());
		putLayer(4, 8, new LayerGame());
		putLayer(5, 16, new LayerEnding());
	}

	/**
	 * Every menu layer gets layer resource 4, the same as LayerMenu; reusing an id replaces the
	 * earlier entry.
	 */
	public void createMenuLayer()
	{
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
	
	public void setLoadingRes(int nRes)
	{
		_nNexRes = nRes;
	}
	
	public void setRes(int nRes)
	{
		_nCurRes = nRes;
	}
	
	public void	setGameEnviroment(Gamer player, Gamer guest, int nType, boolean isNetwork, int nMaxFrame)
	{
		// Defaults to all ten pins standing (0x3FF), success type 1 and success data 0.
		setGameEnviroment(player, guest, nType, isNetwork, nMaxFrame, setPinsStatus(true));
	}
	
	public void	setGameEnviroment(Gamer player, Gamer guest, int nType, boolean isNetwork, int nMaxFrame, short sPinsStatus)
	{
		setGameEnviroment(player, guest, nType, isNetwork, nMaxFrame, sPinsStatus, (byte) 1, 0);	
	}
	
	public void	setGameEnviroment(Gamer player, Gamer guest, int nType, boolean isNetwork, int nMaxFrame, short sPinsStatus, byte type)
	{
		setGameEnviroment(player, guest, nType, isNetwork, nMaxFrame, sPinsStatus, type, 0);	
	}
	
	/**
	 * The last two parameters shadow the mission fields but go into the success type and data, not
	 * into _missionIndex or _missionPass. Both success flags are cleared, but stored scores are
	 * kept.
	 */
	public void	setGameEnviroment(Gamer player, Gamer guest, int nType, boolean isNetwork, int nMaxFrame, short sPinsStatus, byte _missionIndex, int _missionPass)
	{
		setPlayer((byte) 0, player);
		setPlayer((byte) 1, guest);
		_nGameType = nType;
		_isGameNetwork = isNetwork;
		_nGameMaxFrame = nMaxFrame;
		_nGamePinsStatus = sPinsStatus;
		_nGameSuccessType = _missionIndex;
		_nGameSuccessData = _missionPass;
		
		setGameSuccess((byte) 0, false);
		setGameSuccess((byte) 1, false);
	}
	
	public void setGameResult(byte nPlayer, int score)
	{
		_nGameResultInfo[nPlayer] = score;
	}
	
	public void setGameSuccess(byte nPlayer, boolean isSuccess)
	{
		_bGameResult[nPlayer] = isSuccess;
	}
	
	/**
	 * A null player clears only the guest; a null for slot 0 leaves _player unchanged.
	 */
	public void setPlayer(byte nPlayer, Gamer player)
	{
		if(player != null)
		{
			if(nPlayer == 0)
				_player = player;
			else _guest = player;
		}
		
		if(player == null)
		{
			if(nPlayer == 1) 
				_guest = player;
		}
	}
	
	/**
	 * Writes type into the given Gamer, so a null player throws NullPointerException.
	 */
	public void setPlayer(byte nPlayer, Gamer player, byte type)
	{
		if(nPlayer == 0)
		{
			_player = player;
			_player._type = type;
		}
		else
		{
			_guest = player;
			_guest._type = type;
		}
	}
	
	public void setPlayerFallen(int nFrame, int[][] fallen)
	{	
		// The copy is shallow: the stored entry shares its ten int[3] rows with the caller's
		// array, which needs at least ten rows.
		System.arraycopy(fallen, 0, _nFallenPin[nFrame], 0, _nFallenPin[nFrame].length);
	}

	/**
	 * An empty slot is filled with the shared default Gamer, and that object's _type is set to 0.
	 */
	public Gamer getPlayer(byte nPlayer)
	{
		Gamer player;
		
		if(nPlayer == 0) player = _player;
		else player = _guest;
		
		if(player == null)
		{
			player = getDefaultPlayer();
			
			setPlayer(nPlayer, player, (byte) 0);
		}
		
		return player;
	}
	
	public Gamer getDefaultPlayer()
	{
		return _default;
	}
	public byte getPlayerType(Gamer gamer)
	{
		return gamer._type;
	}
	
	/**
	 * Counts the slots that are not null, so the result is 0, 1 or 2.
	 */
	public int getPlayerCount()
	{
		int result = 0;
		
		if(_player != null) result++;
		if(_guest != null) result++;
		
		return result;
	}
	
	public int[][] getPlayerFallen(int nFrame)
	{
		return _nFallenPin[nFrame];
	}
	
	/**
	 * Starts from 0 and sets bit i for each input[i] equal to 1, ignoring other values. Example:
	 * {1,0,1} gives 0b101 = 5.
	 */
	public short setPinsStatus(int[] input)
	{
		short target = setPinsStatus(false);
		
		for(int i=0;i<input.length;i++)
		{
			if(input[i] == 1) target = (short) (target | 1 << i);
		}
		return target;
	}

	
	
	public void setSoundOption(boolean a)
	{
		_sound = (byte)(a ? 0 : 1);
		_cSoundPlayer.setSoundOn(a);
	}
	
	public void toggleSoundOption()
	{
		// XOR with 1 flips 0 and 1, then the sound player is told whether sound is now on (0).
		_sound = (byte) (_sound ^ 1);
		_cSoundPlayer.setSoundOn(_sound == 0);
	}
	
	public boolean naviHave()
	{
		return _cNavigator.isHave();
	}
	
	/**
	 * Returns null when the popped id was never registered with putLayer.
	 */
	public MLayer naviPopLayer()
	{
		int newRes = _cNavigator.pop();
		
		return getLayer(newRes);
	}

	public void naviRewind(int step)
	{
		// When the navigator cannot rewind that far, control falls back to id 3, the menu layer.
		if(!_cNavigator.rewind(step))
		{
			naviGoMainMenu();
		}
	}
	
	public void naviGoMainMenu()
	{
		_cNavigator.next(3);
	}
	
	public void naviNext(int nRes, int nValue)
	{
		_cNavigator.next(nRes, nValue);
	}
	
	public void naviNext(int nRes)
	{
		_cNavigator.next(nRes);
	}
	
	public void naviBack()
	{
		if(!_cNavigator.back())
		{
			naviGoMainMenu();
		}
	}
	
	/**
	 * When the last layer is 5, the ending layer, it is stepped over with one extra back.
	 */
	public void naviBackJumpResult()
	{
		if (_cNavigator.getLastLayer() == 5)
		{
			naviBack();	
		}
		
		naviBack();
	}
	
	private void putLayer(int nRes, int layerRes, MLayer layer)
	{
		// The tag matches the map key, so a layer can report its own id.
		layer.setTag(nRes);
		layer.setRes(layerRes);
		
		_nLayerMap.put(new Integer(nRes), layer);
	}
	
	public MLayer getLayer(int nRes)
	{
		return (MLayer) _nLayerMap.get(new Integer(nRes));
	}
	
	public int getLayerEndingClass() {
		return _nLayerEndingClass;
	}
	
	public int getLayerCharacterSheetBeforScreen() {
		return _nLayerCharSheetBeforScreen;
	}
	
	public int getLayerCharacterSheetMode() {
		return _nLayerCharSheetMode;
	}
	
	public void setLayerEndingType(byte vType) {
		// A class of -1 is stored when no class is given.
		setLayerEndingType(vType, -1);
	}
	
	public void setLayerEndingType(byte vType, int vClass) {
		_nLayerEndingType = vType;
		_nLayerEndingClass = vClass;
	}
	
	public byte getLayerEndingType() {
		return _nLayerEndingType;
	}
	
	public void setLayerCharacterSheetBeforScreen(int vScreen, int mode) {
		_nLayerCharSheetBeforScreen = vScreen;
		_nLayerCharSheetMode = mode;
	}
	
	public void putLayerValue(int nValue)
	{
		_bLayerValueHave = true;
		_nLayerValue = nValue;
	}
	
	public boolean isLayerValue()
	{
		return _bLayerValueHave;
	}
	
	/**
	 * Returns the last stored value even when the flag was already false.
	 */
	public int popLayerValue()
	{
		_bLayerValueHave = false;
		return _nLayerValue;
	}
	
	public short setPinsStatus(boolean on)
	{
		return !on ? 0 : (short)0x3FF; // 1023
	}
	
	/**
	 * idxPin is 1-based, so pin 1 is bit 0. Example: curPin 0x3FF, idxPin 3, on false clears bit 2
	 * and gives 0x3FB.
	 */
	public short setOnePinStatus(short curPin, int idxPin, boolean on)
	{
		return on ? 
				(short)(curPin | (1 << (idxPin-1))) : 
				(short)(curPin & (~(1 << (idxPin-1))));
	}
	
	public void loadOption() {
		// Only byte 0 (subtitles) is read back; _sound keeps its current value unless init runs,
		// and is then pushed to the sound player.
		byte tmp[] = CONST.loadFromRMS("option", 3);
		if(tmp != null)	_subTitle = tmp[0];
		else init();
		_cSoundPlayer.setSoundOn(_sound == 0); 
	}
	
	public void saveOption() {
		// Bytes 1 and 2 are written as zero.
		byte tmp[] = new byte[3];
		tmp[0] = _subTitle;
		CONST.saveToRMS("option", tmp, tmp.length);
	}
	
	public void saveMission() {
		// Layout: twelve mission bytes, then index, then pass. The byte cast keeps the low 8 bits,
		// so 200 is read back by loadMission as -56.
		byte tmp[] = new byte[14];
		int cnt = 0;
		// Needs _nMissionData created by loadMission; its 12 entries leave room for the two
		// trailing bytes.
		for(int j=0;j<_nMissionData.length;j++) {
			tmp[cnt] = (byte) _nMissionData[j];
			cnt++;
		}
		tmp[cnt] = (byte) _missionIndex;  
		tmp[cnt + 1] = (byte) _missionPass;
		
		CONST.saveToRMS("mission" + _idxSlot, tmp, tmp.length);
	}
	
	public void loadMission() {
		byte tmp[] = CONST.loadFromRMS("mission" + _idxSlot, 14);
		_nMissionData = new int[12];
		if(tmp != null) {
			int cnt = 0;
			for(int j=0;j<_nMissionData.length;j++) {
				_nMissionData[j] = tmp[cnt];
				cnt++;
			} 
			_missionIndex = tmp[cnt];
			_missionPass = tmp[cnt+1];
		}
		else {
			// Without a stored record, only the first entry is 1 and the rest stay 0.
			_nMissionData[0] = 1;
			_missionIndex = 0;
			_missionPass = 0;
		}
	}	
	
	public void savePlayerData() {
		// The range check guards the index only; the selected entry must still not be null.
		if(_idxSlot >= 0 && _idxSlot < _slot.length)
			_slot[_idxSlot].save();
	}
	
	public int getSlotCount() {
		return _slot.length;
	}
	
	public CharacterSlot getSlot(int idx) {
		return _slot[idx];
	}
	
	public CharacterSlot getSlot() {
		return _slot[_idxSlot];
	}
	
	public Gamer getSlotPlayer(int idx) {
		return _slot[idx]._player;
	}
	
	public void setIdxSlot(byte idx) {
		_idxSlot = idx;
	}
	
	public void increaseAppRunGameCount(){
		// A byte counter, so it wraps from 127 to -128.
		_nAppRunGameCount++;
	}
	
	public byte getAppRunGameCount(){
		return _nAppRunGameCount;
	}

	
	/**
	 * Order matters: the sound bank is attached before any playback, the map exists before
	 * createBasicLayer, fonts load before font 0's height is read, and loadOption runs last
	 * because it uses _cSoundPlayer.
	 */
	public void initialize(int width, int height)
	{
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
		
		_cFontMgr.loadDefaultFont(0, "/font1", 0xffffff);
		_cFontMgr.loadDefaultFont(1, "/font2", 0xffffff);
		_cFontMgr.loadDefaultFont(2, "/font3", 0xffffff);
		
		MFontManager.setDefaultFontIndex((byte) 1);
		
		// Title height is font 0's height plus 2.
		CONST.MENU_TITLE_HEIGHT = _cFontMgr.getFont(0).getHeight() + 2;
		loadOption();
		_bLayerValueHave = false;
	}
}
