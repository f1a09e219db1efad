/*
 * Holds the shared state of the whole app in one lazily created instance. It owns the drawing,
 * resource, font, sound and navigation helpers, a table of layers keyed by tag, the settings of
 * the current match, per-player pin and result data, and mission progress for each character slot.
 * initialize must run before any layer, navigation, font or sound method, because it creates those
 * helpers and the empty layer table that createBasicLayer and createMenuLayer then fill. When back
 * or rewind fails, navigation falls back to the main menu at tag 3. Options and missions are read
 * from and written to RMS records through CONST.
 */
package c2ma.android.bowling365.Ads.wxga1;

import java.util.Hashtable;
import java.util.Random;

public class GlobalManager {
	/**
	 * Set by the first getInstance call. Because it is public, other code can also read or replace
	 * it directly.
	 */
	public static GlobalManager _cRef					= null;
	/**
	 * While true, getGameResult returns 0 for every index.
	 */
	public static boolean		_bExitWhilePlaying		= false;
	private static Random		_cRandom					= new Random();
	/**
	 * While false, both random getters return 0 instead of drawing from _cRandom.
	 */
	private static boolean		bRandomOn				= true;
	private boolean			_bLayerValueHave;
	private Drawer				_cDrawer;
	private MFontManager		_cFontMgr;
	private ResManager			_cResMgr;
	private Hashtable			_nLayerMap;
	public Navigator			_cNavigator;
	public MessageBox			_cMessageBox;
	public SoundPlayer			_cSoundPlayer;
	public SoundBank			_cSoundBank;
	/**
	 * Next resource id, written by setLoadingRes and read by getLoadingRes. _nCurRes is the
	 * separate current id, used by setRes and getRes.
	 */
	private int					_nNexRes;
	private int					_nCurRes = 0;
	/**
	 * Together with _bLayerValueHave this is a one-value handoff between layers: putLayerValue
	 * fills it and raises the flag, and popLayerValue lowers the flag.
	 */
	private int					_nLayerValue;
	/*게임원정보*/
	private boolean				_isGameNetwork;
	private int					_nGameMaxFrame;	
	private int					_nGameType;
	/**
	 * Bit mask of standing pins: pin n sits at bit n-1, so 0x03FF means all ten pins are up.
	 */
	private short				_nGamePinsStatus;
	private byte				_nGameSuccessType;
	private int					_nGameSuccessData;
	
	private int					_nLayerCharSheetBeforScreen;
	private int					_nLayerCharSheetMode;
	
	private int					_nLayerEndingClass;
	private byte				_nLayerEndingType;
	/*게임결과정보*/
	private boolean[]			_bGameResult	= new boolean[2];
	private int[]				_nGameResultInfo = new int[2];
	/*임무 진행정보*/
	public ListofTournament		_list;
	public int[]				_nMissionData;
	public int					_missionIndex;
	public int					_missionPass;
	/*쓰러진 핀정보*/
	private int[][][]			_nFallenPin		= new int[2][10][3];
	/*캐릭터 슬롯 정보*/
	public CharacterSlot[]		_slot = new CharacterSlot[3];
	/**
	 * Selects the slot used by getSlot(), by savePlayerData and by the RMS record name in
	 * loadMission and saveMission.
	 */
	private byte				_idxSlot = (byte) 0;
	public String[] 			_strWeight = {"10F","11F","12F","13F","14F","15F","16F"};
	/*각종 필요한 정보*/
	public byte					_sound = (byte) 1;
	public byte					_subTitle = (byte) 0;
	public boolean				_networking = false; //네트워킹 매치 유무
	private int					_nLayerTournamentListMode;
	
	public Gamer				_player	= null;
	public Gamer				_guest	= null;
	public Gamer				_default = null;
	
	public byte					_nAppRunGameCount = 0; 
	
	private GlobalManager() {
	}
	
	public static GlobalManager getInstance() {
		if(_cRef == null)
			_cRef = new GlobalManager();
		return _cRef;
	}
	public static int getRandomValue() {
		return bRandomOn?_cRandom.nextInt():0;
	}
	public static int getRandomValueAbs() {
		return bRandomOn?Math.abs(_cRandom.nextInt()):0;
	}
	public static void initRandom() {
		_cRandom.setSeed(System.currentTimeMillis());
	}
	public static boolean isRandomOn() {
		return bRandomOn;
	}
	/**
	 * Stamps the tag and res onto the layer, then stores it under the tag. A repeated tag replaces
	 * the earlier layer. This needs the table that initialize creates.
	 */
	private void putLayer(int nTag, int res, MLayer cLayer) {
		cLayer.setTag(nTag);
		cLayer.setRes(res);
		_nLayerMap.put(new Integer(nTag), cLayer);
	}
	public static void setRandomOn(boolean bRandomOn) {
		GlobalManager.bRandomOn = bRandomOn;
	}
	public static void setRandomSeed(int seed) {
		_cRandom.setSeed(seed);
	}
	
	
	/**
	 * Registers the top-level screens under tags 1 to 5. The ending layer at tag 5 is what
	 * naviBackJumpResult checks for.
	 */
	public void createBasicLayer() {
		putLayer(1, 0, new LayerLoading());
		putLayer(2, 2,  new LayerIntro());
		putLayer(3, 4,  new LayerMenu());
		putLayer(4, 8,  new LayerGame());
		putLayer(5, 16,  new LayerEnding());
	}
	/**
	 * Each menu sub-screen gets res 4, the same res as the menu layer at tag 3.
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
	public byte getAppRunGameCount()	{return _nAppRunGameCount; }
	public Gamer getDefaultPlayer()		{ return _default;}
	public Drawer getDrawer()			{ return _cDrawer; }
	public MFontManager getFontManager(){ return _cFontMgr; }
	public int getGameMaxFrame()		{ return _nGameMaxFrame; }
	public short getGamePinsStatus()	{ return _nGamePinsStatus; }
	public int getGameResult(byte idx)	{ return _bExitWhilePlaying?0:_nGameResultInfo[idx];}
	public int getGameSuccessRequirementData(){ return _nGameSuccessData; }
	public byte getGameSuccessRequirementType(){ return _nGameSuccessType; }
	public int getGameType()			{ return _nGameType;}
	public MLayer getLayer(int nTag)	{ return (MLayer)_nLayerMap.get(new Integer(nTag)); }
	public int getLayerCharacterSheetBeforScreen(){ return _nLayerCharSheetBeforScreen;}
	public int getLayerCharacterSheetMode(){ return _nLayerCharSheetMode;}
	public int getLayerEndingClass()	{ return _nLayerEndingClass; }
	public byte getLayerEndingType()	{ return _nLayerEndingType; }
	public int getLayerTournamentListMode(){return _nLayerTournamentListMode;}
	
	public int getLoadingRes(){ return _nNexRes; }
	public MessageBox getMessageBox(){ return _cMessageBox;}
	public int getMissionType()			{ return _missionIndex; }
	public boolean getNetworking()		{ return _networking; }
	/**
	 * An empty seat is filled with the default player and stored with type 0, so later calls
	 * return that same object.
	 */
	public Gamer getPlayer(byte idxPlayer) { 
		Gamer gamer = (idxPlayer==0)?_player:_guest;
		if(gamer==null){
			gamer = getDefaultPlayer();
			setPlayer(idxPlayer, gamer, (byte) 0);
		}
		return gamer;
	}
	public int getPlayerCount()				{ 
		int count = 0;
		if(_player!=null) count++;
		if(_guest!=null) count++;
		return count;
	}
	public int[][] getPlayerFallen(int idxPlayer) { return _nFallenPin[idxPlayer];	}
	public byte getPlayerType(Gamer player) { return player._type; }
	public int  getRes()		{ return _nCurRes; }
	public ResManager getResourceManager(){ return _cResMgr; }
	public CharacterSlot getSlot() 			{ return _slot[_idxSlot]; }
	public CharacterSlot getSlot(int idx) 	{ return _slot[idx];}
	public int	getSlotCount() 				{ return _slot.length;}
	public Gamer getSlotPlayer(int idx)		{ return _slot[idx]._player;}
	public boolean getSoundOption()			{ return _sound == 0; }							// true for soundOn, false for soundOff
	public SoundPlayer getSoundPlayer()		{ return _cSoundPlayer; }
	public boolean getSubTitleOption()		{ return _subTitle == 0; }
	
	
	public void increaseAppRunGameCount() 	{ _nAppRunGameCount++; }
	public void init() {
		_sound		= (byte) 1;
		_subTitle	= (byte) 0;
	}
	/**
	 * The order matters. The sound bank is attached before loadOption switches sound on or off.
	 * The layer table exists before createBasicLayer. The fonts are loaded before
	 * MENU_TITLE_HEIGHT is taken from font 0's height plus 2.
	 */
	public void initialize(int nWidth, int nHeight) {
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
		_cDrawer.setCanvasSize(nWidth, nHeight);
		createBasicLayer();
		_cFontMgr.loadDefaultFont(0, "/font1", 0xffffff);
		_cFontMgr.loadDefaultFont(1, "/font2", 0xffffff);
		_cFontMgr.loadDefaultFont(2, "/font3", 0xffffff);
		MFontManager.setDefaultFontIndex((byte)1);
		CONST.MENU_TITLE_HEIGHT = _cFontMgr.getFont(0).getHeight() + 2;
		loadOption();
		_bLayerValueHave = false;
		
	}
	/**
	 * Returns true only when the DEBUG_ON app property is exactly "on". A missing property gives
	 * false.
	 */
	public boolean isDebug() { 
		String s = MC.getCanvasMidlet().getAppProperty("DEBUG_ON");
		return s==null ? false:s.equals("on"); 
	}
	public boolean isGameNetwork()		{ return _isGameNetwork; }
	public boolean isGameSuccess(byte idx){ return _bGameResult[idx]; }
	public boolean isLayerValue()		{ return _bLayerValueHave; }
	
	
	/**
	 * The record is named "mission" plus the slot index and holds 14 bytes: 12 mission values,
	 * then the index, then the pass value. Bytes are sign-extended on load, so only values in
	 * -128..127 survive a save and load.
	 */
	public void loadMission(){
		byte[] data = CONST.loadFromRMS("mission"+_idxSlot, 6*2+2);  //get missions + type + pass
		
		_nMissionData = new int[6*2];
		if(data!=null){	//저장된 정보가 있다면 loading Data를 셋팅함
			int idx=0;
			for (int i = 0; i < _nMissionData.length; i++) _nMissionData[i] = data[idx++];
			_missionIndex 	= data[idx++];
			_missionPass 	= data[idx++];
		}else{ //처음이라면 기본값으로 초기화
			_nMissionData[0] = 1;
			_missionIndex = 0; 
			_missionPass = 0; 
		}
	}
	/**
	 * Only byte 0, the subtitle flag, is read from the record. The sound player is then set from
	 * whatever _sound currently holds.
	 */
	public void loadOption() {
		byte[] data = CONST.loadFromRMS("option", 3);
		if(data!=null){
			_subTitle	= data[0];
		}else{
			init();
		}
		_cSoundPlayer.setSoundOn(_sound == 0 ? true : false);
	}
	public void naviBack() {
		if(_cNavigator.back() == false) {
			naviGoMainMenu();
		}
	}
	/**
	 * If the last layer is the ending screen (tag 5), it steps back twice; otherwise it steps back
	 * once.
	 */
	public void naviBackJumpResult(){	//결과 창으로 돌아감..
		if(_cNavigator.getLastLayer()==5)naviBack(); //endingselect 
		naviBack(); //result
	}
	
	public void naviGoMainMenu() {
		_cNavigator.next(3);
	}
	public boolean naviHave() {
		return _cNavigator.isHave();
	}
	public void naviNext(int nTag) {
		_cNavigator.next(nTag);
	}
	public void naviNext(int nTag, int nValue) {
		_cNavigator.next(nTag, nValue);
	}
	public MLayer naviPopLayer() {
		return getLayer(_cNavigator.pop());
	}
	public void naviRewind(int nTag) {
		if(_cNavigator.rewind(nTag) == false) {
			naviGoMainMenu();
		}
	}
	/**
	 * Returns the stored value even when nothing was put since the last pop.
	 */
	public int popLayerValue() {
		_bLayerValueHave = false;
		return _nLayerValue;
	}
	public void putLayerValue(int nValue) {
		_bLayerValueHave = true;
		_nLayerValue = nValue;
	}
	public void saveMission() {
		byte[] data = new byte[6*2+2];
		int idx = 0;
		for (int i = 0; i < _nMissionData.length; i++) data[idx++] = (byte) _nMissionData[i];
		data[idx++] = (byte) _missionIndex;
		data[idx++] = (byte) _missionPass;
		CONST.saveToRMS("mission"+_idxSlot, data, data.length);
	}
	
	public void saveOption() {
		byte[] data = new byte[3];
		data[0] = _subTitle;
		CONST.saveToRMS("option", data, data.length);
	}
	public void savePlayerData(){
		// _idxSlot is a signed byte, so a negative index is possible; out-of-range slots skip the
		// save.
		if(_idxSlot<0 || _idxSlot>= _slot.length) return;
		_slot[_idxSlot].save();
	}
	
	/**
	 * Defaults to all pins standing (0x03FF), success type 1 and success data 0.
	 */
	public void setGameEnviroment(Gamer p1, Gamer p2, int type, boolean networking, int frame){
		setGameEnviroment(p1, p2, type, networking, frame, setPinsStatus(true));
	}
	
	public void setGameEnviroment(Gamer p1, Gamer p2, int type, boolean networking, int frame, short pins){
		setGameEnviroment(p1, p2, type, networking, frame, pins, (byte) 1, 0);
	}
	
	public void setGameEnviroment(Gamer p1, Gamer p2, int type, boolean networking, int frame, short pins, byte successType){
		setGameEnviroment(p1, p2, type, networking, frame, pins, successType, 0);
	}
	
	/**
	 * Sets both seats and the match settings, and clears both success flags so that results from
	 * an earlier match do not carry over.
	 */
	public void setGameEnviroment(Gamer p1, Gamer p2, int type, boolean networking, int frame, short pins, byte successType, int successData){
		setPlayer((byte) 0, p1);
		setPlayer((byte) 1, p2);
		_nGameType					= type;
		_isGameNetwork				= networking;
		_nGameMaxFrame				= frame;
		_nGamePinsStatus			= pins;
		_nGameSuccessType			= successType;
		_nGameSuccessData			= successData;
		setGameSuccess((byte) 0, false);
		setGameSuccess((byte) 1, false);
	}
	
	public void setGameResult(byte idx, int nScore){
		_nGameResultInfo[idx] = nScore;
	}
	public void setGameSuccess(byte idx, boolean keepOn){
		_bGameResult[idx] = keepOn;
	}
	public void setIdxSlot(byte idx)			{ _idxSlot = idx; }
	public void setLayerCharacterSheetBeforScreen(int screen,int mode) { _nLayerCharSheetBeforScreen = screen; _nLayerCharSheetMode = mode;}
	public void setLayerEndingType(byte type)	{ setLayerEndingType(type, -1); }
	public void setLayerEndingType(byte type, int eclass){
		_nLayerEndingType = type;
		_nLayerEndingClass = eclass;
	}
	public void setLayerTournamentListMode(int nMode){_nLayerTournamentListMode = nMode;}
	public void setLoadingRes(int nRes){ _nNexRes = nRes; }
	public void setNetworking(boolean networking)	{ _networking = networking; }
	/**
	 * Pins are numbered from 1. For example, setting pin 3 on 0x0000 gives 0x0004, and clearing
	 * pin 1 from 0x03FF gives 0x03FE.
	 */
	public short setOnePinStatus(short old, int idxPin, boolean keepOn) {
		short set;
		if(keepOn){
			set = (short) ((1<<(idxPin-1)) | old); 
		}else{
			set = (short) (old & ~(1<<(idxPin-1)));
		}
		return set;
	}
	/**
	 * 0x03FF sets the low ten bits, one for each pin.
	 */
	public short setPinsStatus(boolean isStand){
		return isStand?(short)0x03FF:(short)0;
	}
	/**
	 * Indexes from 0, unlike setOnePinStatus, and only entries equal to 1 set a bit. For example,
	 * {1,0,1} gives 0x0005.
	 */
	public short setPinsStatus(int[] pins){
		short res = setPinsStatus(false);
		for (int idx = 0; idx < pins.length; idx++) {
			if(pins[idx]==1) res |=(1<<(idx));
		}
		return res;
	}
	/**
	 * A null for seat 0 is ignored, so the current player stays. A null for seat 1 clears the
	 * guest.
	 */
	public void setPlayer(byte idxPlayer, Gamer player) { 
		if(player!=null){ 
			if(idxPlayer==0)	_player = player;
			else 				_guest = player;
		}
		if(player==null && idxPlayer==1){
			_guest = player;
		}
	}
	/**
	 * Writes the type onto the player, so player must not be null.
	 */
	public void setPlayer(byte idxPlayer, Gamer player, byte type) { 
		if(idxPlayer==0)	{ _player = player; _player._type = type;}
		else 				{ _guest = player; _guest._type = type; }
	}
	public void setPlayerFallen(int idxPlayer, int fallenPin[][]) {
		// System.arraycopy on an int[][] copies row references, so the stored rows are the
		// caller's own arrays. fallenPin needs at least 10 rows.
		System.arraycopy(fallenPin, 0, _nFallenPin[idxPlayer], 0, _nFallenPin[idxPlayer].length);
	}
	
	public void setRes(int nRes){ _nCurRes = nRes; }
	public void setSoundOption(boolean on){ 
		_sound = (byte)(on?0:1);
		_cSoundPlayer.setSoundOn(on);
	}
	public void toggleSoundOption()	{ 
		// XOR with 1 flips 0 to 1 and 1 to 0, and the sound player follows the new value.
		_sound ^= 1;
		_cSoundPlayer.setSoundOn(_sound==0); 
	}
	
}
