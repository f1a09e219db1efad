/*
 * Holds the game's process-wide state in one lazily created instance. initialize() builds the
 * navigator, resource, drawing, sound, font and message box helpers, registers the basic screen
 * layers and loads saved options, so it must run before any method that uses those helpers.
 * Navigation calls pass through the Navigator and fall back to layer 3 when it cannot move. The
 * instance also holds match settings, player and guest records, fallen-pin tables, mission
 * progress and the sound and subtitle options, and saves some of them to RMS records. A static
 * Random serves shared random numbers.
 */
package c2ma.android.bowling365.Ads.qvga1;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Random;

public class GlobalManager {

	public static GlobalManager _cRef = null;
	private static Random _cRandom = new Random();
	private static boolean bRandomOn = true;
		
	public static GlobalManager getInstance() {			
		// Created on first call and reused afterwards; the constructor is private, so this is the
		// only way to obtain an instance.
		return (_cRef != null) ? _cRef : (_cRef = new GlobalManager());
	}
	
	public static int getRandomValue() {
		// When randomness is switched off every call returns 0, so callers get a fixed sequence.
		return bRandomOn ? _cRandom.nextInt() : 0;
	}
	
	public static int getRandomValueAbs() {
		return bRandomOn ? Math.abs(_cRandom.nextInt()) : 0;
	}
		
	public static void initRandom() {
		_cRandom.setSeed(System.currentTimeMillis());
	}
	
	public static boolean isRandomOn() {
		return bRandomOn;
	}
	
	public static void setRandomOn(boolean on) { bRandomOn = on; }
	public static void setRandomSeed(int seed){	_cRandom.setSeed(seed); }

	
	private short _nGamePinsStatus;
	private byte _nGameSuccessType;
	private int _nGameSuccessData;
	private int _nGameMaxFrame;
	private int _nGameType;
	/**
	 * Entries 0 and 1 follow the byte index passed to setGameSuccess and isGameSuccess.
	 */
	private boolean[] _bGameResult = new boolean[2];
	private boolean _isGameNetwork;
	/**
	 * Entries 0 and 1 follow the byte index passed to setGameResult and getGameResult.
	 */
	private int[] _nGameResultInfo = new int[2];

	public Gamer _player;
	public Gamer _guest;
	public Gamer _default;
	
	private int _nLayerEndingClass;
	private int _nLayerCharSheetBeforScreen;
	private int _nLayerCharSheetMode;
	private byte _nLayerEndingType;
	private int _nLayerTournamentListMode;
	private int _nLayerValue;
	public CharacterSlot[] _slot = new CharacterSlot[3];

	public int[] _nMissionData;
	/**
	 * Built with dimensions 2 by 10 by 3, the first index being the player passed to
	 * setPlayerFallen and getPlayerFallen.
	 */
	private int[][][] _nFallenPin = (int[][][]) Array.newInstance(int.class, new int[] {2, 10, 3});
		
	private int _nCurRes;
	private int _nNexRes;
	
	// - - - Managers - - -

	public Navigator _cNavigator;
	public MessageBox _cMessageBox;
	private MFontManager _cFontMgr;
	
	private Drawer _cDrawer;
	private ResManager _cResMgr;
	private Hashtable _nLayerMap;
	public SoundPlayer _cSoundPlayer;	
	public SoundBank _cSoundBank;
	// - - - ------------ - - -
	
	public Gamer getPlayer(byte index)  { 
		// A missing player or guest is replaced by the default player, which is stored in that
		// slot with type 0. setPlayer then reads its type field, so it needs a non-null default.
		Gamer  temp = ( index==0 ?_player:_guest);
		if(temp == null)
		{
			temp = getDefaultPlayer() ;
			setPlayer(index,temp,(byte) 0);
		}
		return temp;
	}
	
	public byte getPlayerType(Gamer cur)  {
		return cur._type; 
	}
	
	public Gamer getSlotPlayer(int slotidx)  {
		return _slot[slotidx]._player; 
	}
	public int getPlayerCount()  { 
		int ret = 0;
		if(_player != null) ret++;
		if(_guest != null) ret++;
		return ret;
	}

	/**
	 * Passes one int between screens: putLayerValue stores it and raises the flag, popLayerValue
	 * lowers the flag.
	 */
	private boolean _bLayerValueHave;
	
	public boolean isLayerValue() { return _bLayerValueHave; }
		
	public void putLayerValue(int value) {
		_bLayerValueHave = true;
		_nLayerValue = value;
	}
	
	public int popLayerValue() {
		// The stored value is returned even when nothing was put, so callers check isLayerValue
		// first.
		_bLayerValueHave = false;
		return _nLayerValue;
	}
	
	/**
	 * Falls back to the main menu whenever the navigator reports that it cannot go back.
	 */
	public void naviBack() { if(!_cNavigator.back()) naviGoMainMenu(); }
		
	public void naviBackJumpResult() {
		// When the last layer is 5, the ending screen, it takes two steps back so that screen is
		// skipped.
		if (_cNavigator.getLastLayer() == 5)
		{
			naviBack();
		}			
		naviBack();			
	}
	
	public void naviGoMainMenu() { 
		_cNavigator.next(3);
	}
	
	public boolean naviHave() { return _cNavigator.isHave(); }
	
	public void naviNext(int index) { _cNavigator.next(index); }

	public void naviNext(int index, int flag) { _cNavigator.next(index, flag); }
		
	public MLayer naviPopLayer() {
		int index = _cNavigator.pop();
		return getLayer(index);
	}
	
	public void naviRewind(int rewind) { if(!_cNavigator.rewind(rewind)) naviGoMainMenu(); }
	
	public void createBasicLayer() {
		
		// Each layer is tagged with its id and given a res value, so getLayer and naviPopLayer can
		// find it by id. Id 3 is the menu that naviGoMainMenu opens.
		putLayer(1, 0, new LayerLoading());
		putLayer(2, 2, new LayerIntro());
		putLayer(3, 4, new LayerMenu());
		putLayer(4, 8, new LayerGame());
		putLayer(5, 16, new LayerEnding());		
	}
	
	public void createMenuLayer() {
			
		// Every menu screen gets res 4, the same as the main menu layer.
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
	

	public void loadOption() {
		
		// Only byte 0 of the three-byte record is read, into the subtitle option. When the record
		// is missing, init() resets sound and subtitle to 1 and 0.
		byte[] temp = CONST.loadFromRMS("option", 3);
		if(temp != null) {
			_subTitle = temp[0];
		}
		else
		{
		 	init();
		}
		
		// A stored value of 0 means sound on.
		_cSoundPlayer.setSoundOn(_sound == 0 ? true : false);
		  
	}
		
	private void putLayer(int index, int res, MLayer layer) {
		layer.setTag(index);
		layer.setRes(res);
		// A repeated id replaces the earlier layer in the map.
		_nLayerMap.put(new Integer(index), layer);
	}

	public ResManager getResourceManager() { return _cResMgr; }
	public Drawer getDrawer() { return _cDrawer; }
	public MFontManager getFontManager() { return _cFontMgr; }
	public SoundPlayer getSoundPlayer() {return _cSoundPlayer; }
	
	public MLayer getLayer(int index) {
		// Returns null for an id that was never registered.
		return (MLayer)_nLayerMap.get(new Integer(index));
	}
		
////////////////////////////////////////////////////////////////////////////	
	
	private GlobalManager() {
		// Sound starts as 1, which means off, until loadOption or the setters change it.
		_sound = 1;
		_subTitle = 0;
		_default = null;
	}
	
	public void init() { 
		_sound = 1; 
		_subTitle = 0; }
	
	public void initialize(int screenWidth, int screenHeight) {
		
		// Order matters: the layer map must exist before createBasicLayer, fonts must load before
		// MENU_TITLE_HEIGHT reads font 0, and the sound player must exist before loadOption calls
		// it.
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

		_cDrawer.setCanvasSize(screenWidth, screenHeight);

				
		createBasicLayer();
				
		_cFontMgr.loadDefaultFont(0, "/font1", 0x00FFFFFF);
		_cFontMgr.loadDefaultFont(1, "/font2", 0x00FFFFFF);
		_cFontMgr.loadDefaultFont(2, "/font3", 0x00FFFFFF);
		
		MFontManager.setDefaultFontIndex((byte) 1);
		// The title height is font 0's height plus 2 pixels.
		CONST.MENU_TITLE_HEIGHT = _cFontMgr.getFont(0).getHeight()+2; 
		
		
	
		loadOption();
		
		_bLayerValueHave = false;
		
			
	}
	
	public ListofTournament _list  ;
	
	public static boolean _bExitWhilePlaying ;
	public boolean isDebug() { 
		// Debug mode is on only when the app property DEBUG_ON is exactly "on"; a missing property
		// gives false.
		String str = MC.getCanvasMidlet().getAppProperty("DEBUG_ON");
		return str == null ? false 
				:str.equals("on") ? true : false;
	}
	public boolean isGameNetwork() { return _isGameNetwork; }
	
	public void setGameEnviroment(Gamer player, Gamer guest, int kind, boolean isNetwork, int maxFrame)
	{
	    // The shorter overloads fill in defaults: all ten pins standing (0x03ff), rule type 1 and
	    // rule data 0.
	    setGameEnviroment(player,guest,kind,isNetwork,maxFrame, setPinsStatus(true));
	}

	public void setGameEnviroment(Gamer player, Gamer guest, int kind, boolean isNetwork, int maxFrame, short pinsStatus)
	{
	    setGameEnviroment(player,guest,kind,isNetwork,maxFrame,pinsStatus,(byte) 1,0);
	}

	public void setGameEnviroment(Gamer player, Gamer guest, int kind, boolean isNetwork, int maxFrame, short pinsStatus, byte ruleType)
	{
	    setGameEnviroment(player,guest,kind,isNetwork,maxFrame,pinsStatus,ruleType,0);
	}
	   
	public void setGameEnviroment(Gamer player, Gamer guest, int kind, boolean isNetwork, int maxFrame, short pinsStatus, byte ruleType, int ruleData)
	{
	    // Through this setPlayer a null player leaves the current player in place, but a null
	    // guest clears the guest.
	    setPlayer((byte) 0,player);
	    setPlayer((byte) 1,guest);
	    _nGameType = kind;
	    _isGameNetwork = isNetwork;
	    _nGameMaxFrame = maxFrame;
	    _nGamePinsStatus = pinsStatus;
	    _nGameSuccessType = ruleType;
	    _nGameSuccessData = ruleData;

	    // Both success flags are cleared so results from an earlier match do not carry over.
	    setGameSuccess((byte) 0,false);
	    setGameSuccess((byte) 1,false);
	}

	public void setGameResult(byte index, int result) { _nGameResultInfo[index] = result; }

	public void setGameSuccess(byte index, boolean success) { _bGameResult[index] = success; }
	public boolean isGameSuccess(byte index) { return _bGameResult[index]; }
	
	public int getGameMaxFrame() { return _nGameMaxFrame; }
	public short getGamePinsStatus() { return _nGamePinsStatus; }
	public byte getGameSuccessRequirementType() { return _nGameSuccessType; }
	public int getGameSuccessRequirementData() { return _nGameSuccessData; }
	/**
	 * Returns 0 while the static exit-while-playing flag is set.
	 */
	public int getGameResult(byte index) { return _bExitWhilePlaying ? 0:_nGameResultInfo[index]; }
	public int getGameType() { return _nGameType; }
	
    public void loadMission() {
    	
    	byte slot = _idxSlot;
    	// The 14-byte record per slot holds 12 mission entries, then the mission index, then the
    	// pass value. Each byte is sign-extended into an int.
    	byte[] temp = CONST.loadFromRMS("mission"+slot,14);
    	// if not exist data, set mission num 0 
    	_nMissionData = new int[12];
    	int i = 0;
    	int k = 0;
    	if(temp != null) {
    	
    		for(i = 0;i< _nMissionData.length; i++)  {
    			_nMissionData[i] = temp[k++]; 
    		}
    		_missionIndex = temp[k++];
    		_missionPass = temp[k++];
    	}
    	else 
    	{   
    		// With no record, entry 0 becomes 1 and the other eleven stay 0 from array creation.
    		_nMissionData[i = 0] = 1;
     		_missionIndex = 0;
       		_missionPass = 0;
    	}
    }
 
	public void savePlayerData()   {
	    // Saves only when the current slot index is within the array.
	    if(this._idxSlot>=0 && this._idxSlot < _slot.length)  {
	    	_slot[_idxSlot].save();
	     }
	}
	
	public void setRes(int res) { _nCurRes = res; }
	
	public void setLayerEndingType(byte type) { setLayerEndingType(type, -1); }	
	public void setLayerEndingType(byte type, int subtitleCount) { _nLayerEndingType = type; _nLayerEndingClass = subtitleCount; }
	
	public byte getLayerEndingType() { return _nLayerEndingType; }
	
	public void setLayerTournamentListMode(int mode) { _nLayerTournamentListMode = mode; }
	public int getLayerTournamentListMode() { return _nLayerTournamentListMode; }
	
	public void setLayerCharacterSheetBeforScreen(int before, int mode) {
		_nLayerCharSheetBeforScreen = before;
		_nLayerCharSheetMode = mode;
	}

	public int getLayerEndingClass() {return _nLayerEndingClass; }
	public int getLayerCharacterSheetBeforScreen() { return _nLayerCharSheetBeforScreen; }
	public int getLayerCharacterSheetMode() { return _nLayerCharSheetMode; }
	
	public int getRes() { return _nCurRes; }
	
	public void setLoadingRes(int wanted) { _nNexRes = wanted; }
	public int getLoadingRes() { return _nNexRes; }

	
	public int getSlotCount() { return _slot.length; }
	
	
	
	public boolean getSoundOption() { return _sound == 0; }
	public boolean getSubTitleOption() { return _subTitle == 0; }
	
	public void setSoundOption(boolean sound) {
		// The stored encoding is inverted: true is kept as 0.
		_sound = (byte)(sound ? 0 : 1);
		_cSoundPlayer.setSoundOn(sound);
	}
	
	public void saveOption(){
		// Only byte 0 carries data, the subtitle option; bytes 1 and 2 stay 0.
		byte[] temp = new byte[3];
 
			temp[0] = _subTitle;

		
		CONST.saveToRMS("option",temp, temp.length);
	}
	
	public void saveMission(){
		 // Uses the same layout as loadMission, cutting each int to a byte, and writes to the
		 // record of the current slot.
		 byte[] temp = new byte[14]; 
		 int i = 0;
		 int k =0;
		 
		for(i = 0;i< _nMissionData.length; i++)  {
			temp[k++] = (byte)_nMissionData[i]; 
		}
		temp[k++] = (byte)_missionIndex; 
		temp[k] = (byte)_missionPass; 
   	    	    	
		CONST.saveToRMS("mission"+_idxSlot,temp,temp.length);
	}
	
	public void toggleSoundOption() {
		// XOR with 1 flips 0 and 1, for example 1 becomes 0, which turns sound on.
		_sound ^= 1;
		_cSoundPlayer.setSoundOn(_sound == 0 ? true : false);
	}


	public void setPlayerFallen(int player,int[][] pins) {
		// Copies the first ten row references of pins into this player's table, so pins needs at
		// least ten rows and later changes to those rows show here.
		System.arraycopy(pins, 0, _nFallenPin[player], 0, _nFallenPin[player].length);
	}
	
	public int[][] getPlayerFallen(int player) { return _nFallenPin[player]; }
	public Gamer getDefaultPlayer() { 
		return _default; 
	}
	
	
	public void setPlayer(byte index, Gamer en_player) {
		// A non-null player goes to slot 0 or to the guest; a null clears only the guest.
		if( en_player != null) {
			if(index == 0)
				_player = en_player;
			else 
				_guest = en_player;
		}
		
		if(en_player == null && index == 1)
		{
			_guest = en_player ;
		}
			
		return;
	}

	public void setPlayer(byte index, Gamer en_player, byte type) {
		// Reads the given player's type field to set it, so the player must be non-null.
		if(index == 0){
			this._player = en_player;
			this._player._type = type; }
		else {
			this._guest = en_player;
			this._guest._type = type;
		}
	}

    // bit (pin-1) holds the state of pin number pin
    public short setOnePinStatus(short pins, int pin, boolean on)
    {
    	// Example: pins 0x03ff with pin 3 set off clears bit 2, giving 0x03fb.
    	return (short) (on?pins|1 << (pin-1) : pins& ~(1 << (pin-1))) ; 
    	
    }

    /**
     * 0x03ff sets the low ten bits, one for each pin.
     */
    public short setPinsStatus(boolean on) { return (short)(on ? 0x03ff : 0x0000); }
    public short setPinsStatus(int[] pins) {
    	short temp = setPinsStatus(false);
    	for( int i = 0 ; i < pins.length ;i ++){
    		// Element i sets bit i, so pins[0] matches pin 1 in setOnePinStatus; for example
    		// {1,0,1} gives 5.
    		if(pins[i] == 1) temp |= (1<<(i)); 
    	}
    	return temp;
    	
    }

    public boolean  _networking;
    public byte _sound, _subTitle ;

    public byte _nAppRunGameCount;
    public byte getAppRunGameCount() { return _nAppRunGameCount; }
	public void increaseAppRunGameCount() { _nAppRunGameCount++; }
  
	public int _missionIndex; 
    public int _missionPass;

	public int getMissionType() { return _missionIndex; }

	public boolean getNetworking() {
		return _networking;	}
	
	public void setNetworking(boolean network) {
		_networking = network;	
	}

    private byte _idxSlot = 0;
	public String[] _strWeight = {"10F", "11F", "12F", "13F", "14F", "15F", "16F"}; 

	/**
	 * Uses the current slot index, which starts at 0 and is changed by setIdxSlot.
	 */
	public CharacterSlot getSlot() { return  _slot[_idxSlot] ; }
	public CharacterSlot getSlot(int pos) { return  _slot[pos] ; }
	
	public void setIdxSlot(byte idx) {
	 _idxSlot =  idx ;
	}	
 	
	public MessageBox getMessageBox() { 
		return _cMessageBox; 
		}

	
}
