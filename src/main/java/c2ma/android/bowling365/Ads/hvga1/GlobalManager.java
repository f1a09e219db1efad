/*
 * Holds game-wide state behind one lazily created instance: the two players and match settings,
 * pin bitmasks, mission and option records saved through CONST's RMS helpers, and a tag-keyed
 * table of screen layers that the Navigator moves between. initialize must run before layer
 * lookups, option loading or sound calls, because it creates the navigator, drawer, sound player,
 * layer table and message box, registers the basic layers, loads fonts and reads saved options.
 * Matches are set up through the setGameEnviroment overloads, which fill in defaults and clear
 * both success flags. Results come back through getGameResult, which reports zero while
 * _bExitWhilePlaying is set. The static random helpers share one generator that can be switched to
 * return zeros.
 */
package c2ma.android.bowling365.Ads.hvga1;

import java.util.Hashtable;
import java.util.Random;

public class GlobalManager {					// singleton 적용
	/**
	 * Created by the first getInstance call; being public and static it can also be read or
	 * replaced directly.
	 */
	public static GlobalManager _cRef = null;

	public Navigator _cNavigator;
	private ResManager _cResMgr;
	private Drawer _cDrawer;
	private MFontManager _cFontMgr;
	public SoundPlayer _cSoundPlayer;
	public SoundBank _cSoundBank;
	/**
	 * Maps Integer tags to MLayer objects; it stays null until initialize, so getLayer or putLayer
	 * before then throws NullPointerException.
	 */
	private Hashtable _nLayerMap;
	/**
	 * Together with _bLayerValueHave this is a one-slot mailbox: putLayerValue fills it and
	 * popLayerValue empties it.
	 */
	private int _nLayerValue;
	private boolean _bLayerValueHave;
	
	public boolean _networking;		// false=>offline, true=>online

	private int _nNexRes; 
	private int _nCurRes; 
	
	private int _nLayerCharSheetBeforScreen;
	private int _nLayerCharSheetMode;
	
	/**
	 * Inverted flags: 0 means on and 1 means off, as getSoundOption and getSubTitleOption test for
	 * 0.
	 */
	public byte _sound;
	public byte _subTitle;
	
	public MessageBox _cMessageBox;
	
	private int _nLayerEndingClass; 
	
	private int _nLayerTournamentListMode; 
	
	public Gamer _player;
	public Gamer _guest;
	public Gamer _default;
	
	// 게임관련. 
	private int _nGameType;
	private boolean _isGameNetwork;
	private int _nGameMaxFrame;
	/**
	 * Bit n-1 stands for pin n, so ten pins use bits 0 to 9.
	 */
	private short _nGamePinsStatus; 
	private boolean []_bGameResult = new boolean[2];
	private byte _nGameSuccessType;  
	private int _nGameSuccessData; 
	private int []_nGameResultInfo = new int[2];
	/**
	 * Shaped [2][10][3] by the constructor; the first index is the player index 0 or 1.
	 */
	private int []_nFallenPin[][];
	
	public void setGameEnviroment(Gamer player1, Gamer player2, int nGameType, boolean isNetwork, int nMaxFrame)
	{
		// Defaults to all ten pin bits set.
		this.setGameEnviroment(player1, player2, nGameType, isNetwork, nMaxFrame, setPinsStatus(true)); 
	}
	
	/** 게임을 시작 할 때 설계를 잡아주는 함수. */
	public void setGameEnviroment(Gamer player1, Gamer player2, int nGameType, boolean isNetwork, int nMaxFrame, short nPinsStatus )
	{
		this.setGameEnviroment(player1, player2, nGameType, isNetwork, nMaxFrame, nPinsStatus, (byte)1 );
	}
	
	public void setGameEnviroment(Gamer player1, Gamer player2, int nGameType, boolean isNetwork, int nMaxFrame, short nPinsStatus, byte nGameSuccessType )
	{
		this.setGameEnviroment(player1, player2, nGameType, isNetwork, nMaxFrame, nPinsStatus, nGameSuccessType, 0);
	}
	
	/**
	 * A null player2 clears the guest, but a null player1 leaves the current first player in
	 * place. Both success flags are reset to false.
	 */
	public void setGameEnviroment(Gamer player1, Gamer player2, int nGameType, boolean isNetwork, int nMaxFrame, short nPinsStatus, byte nGameSuccessType, int s)
	{
		this.setPlayer((byte)0, player1);
		this.setPlayer((byte)1, player2);
		_nGameType = nGameType;
		_isGameNetwork = isNetwork;
		_nGameMaxFrame = nMaxFrame; 
		_nGamePinsStatus = nPinsStatus;
		_nGameSuccessType = nGameSuccessType; 
		_nGameSuccessData = s;
		setGameSuccess( (byte)0, false);
		setGameSuccess( (byte)1, false);
	}
	
	public short setPinsStatus( boolean isSet )
	{
		// 0xFFFF>>>6 is 0x03FF, which sets the low ten bits, one per pin. false gives 0.
		return (short)(isSet ? 0XFFFF>>> 6 : 0X0000);
	}
	
	public short setPinsStatus(int []fatPins)
	{
		short pins = 0;
		for(int i=0; i<fatPins.length; i++)
		{
			// Only entries equal to 1 set a bit; {1,0,1} gives binary 101, which is 5.
			if(fatPins[i]==1) pins |= 0X0001<<i;
		} 
		
		return (short)pins;
	}
	
	public short setOnePinStatus(short pins, int number, boolean isSet)
	{
		// number is 1-based: pins 0x03FF with number 1 and isSet false gives 0x03FE.
		return isSet ? (short)(pins | (0X0001<<(number-1))) : (short)(pins & (~(0X0001<<(number-1))));
	}
	
	public void setGameResult(byte playerIndex, int score)
	{
		_nGameResultInfo[playerIndex] = score;
	}
	
	public void setGameSuccess(byte playerIndex, boolean success)
	{
		_bGameResult[playerIndex] = success; 
	}
	
	public boolean isGameSuccess(byte playerIndex)
	{
		return _bGameResult[playerIndex]; 
	}
	
	public int getGameResult(byte playerIndex)
	{
		// Any player's result reads as 0 while the static exit flag is set.
		return _bExitWhilePlaying? 0:_nGameResultInfo[playerIndex];
	}
	
	public short getGamePinsStatus()
	{
		return _nGamePinsStatus; 
	}
	
	public byte getGameSuccessRequirementType()
	{
		return _nGameSuccessType;
	}
	
	public int getGameSuccessRequirementData()
	{
		return _nGameSuccessData;
	}
	
	public int getGameType()
	{
		return _nGameType;
	}
	
	public int getGameMaxFrame(){ return _nGameMaxFrame; }
	
	public boolean isGameNetwork()
	{
		return _isGameNetwork;
	}
	
	public int []_nMissionData;
	public int _missionIndex;
	public int _missionPass;
	
	public CharacterSlot []_slot = new CharacterSlot[3];
	/**
	 * Selects the current slot and also suffixes the mission record name.
	 */
	private byte _idxSlot = 0;
	
	public void setIdxSlot(byte idx){ _idxSlot = idx; }
	public CharacterSlot getSlot(){ return _slot[_idxSlot]; }
	public CharacterSlot getSlot(int idx){ return _slot[idx]; }
	public int getSlotCount(){ return _slot.length; }
	public Gamer getSlotPlayer(int idx){ return _slot[idx]._player; }
	
	public void savePlayerData()
	{
		if(_idxSlot>=0&&_idxSlot<_slot.length)
		{
			_slot[_idxSlot].save();
		}
	}
	
	public void loadMission()
	{
		// The 14-byte record holds 12 mission values, then the mission index, then the pass value.
		// With no record, mission 0 is set to 1 and everything else is zero.
		byte [] temp = CONST.loadFromRMS("mission"+_idxSlot, 14);
		byte idx = 0;
		_nMissionData = new int[12];	
		if(temp!=null)
		{
			for(int i=0; i<_nMissionData.length; i++)
			{
				// Bytes are signed, so stored values round-trip only within -128 to 127.
				_nMissionData[i] = temp[idx++]; 
			}
			_missionIndex = (int)temp[idx++];
			_missionPass = (int)temp[idx++];
		}
		else
		{
			_nMissionData[0] = 1;
			_missionIndex = 0;
			_missionPass = 0;
		}
	}
	
	/**
	 * _nMissionData must already exist, normally from loadMission. The byte layout matches
	 * loadMission.
	 */
	public void saveMission()
	{
		byte [] temp = new byte[14];
		byte idx = 0;
		for(int i=0; i<_nMissionData.length; i++)
		{
			temp[idx++] = (byte)_nMissionData[i]; 
		}
		temp[idx++] = (byte)_missionIndex;
		temp[idx++] = (byte)_missionPass;
		
		CONST.saveToRMS("mission"+_idxSlot, temp, 14);
	}
	
	public byte _nAppRunGameCount;
	
	public void increaseAppRunGameCount()
	{
		// A byte counter, so it wraps from 127 to -128.
		++_nAppRunGameCount;
	}
	public byte getAppRunGameCount()
	{
		return _nAppRunGameCount;
	}
	
	public static boolean _bExitWhilePlaying; 
	
	public void setLayerCharacterSheetBeforScreen(int scrid, int nMode )
	{
		_nLayerCharSheetBeforScreen = scrid;
		_nLayerCharSheetMode = nMode;
	}
	
	public int getLayerCharacterSheetBeforScreen()
	{
		return _nLayerCharSheetBeforScreen;
	}
	
	public int getLayerCharacterSheetMode()
	{
		return _nLayerCharSheetMode;
	}
	
	public void setLoadingRes(int nRes)
	{	
		_nNexRes = nRes;
	}
	
	public int getLoadingRes()
	{
		return _nNexRes;
	}
	
	public void setRes(int nRes)
	{
		_nCurRes = nRes;
	}
	
	public int getRes()
	{
		return _nCurRes;
	}
	
	public MessageBox getMessageBox()
	{
		return _cMessageBox;
	}
	
	//LayerEnding
	private byte _nLayerEndingType;
	/**
	 * The one-argument overload passes -1 as the class.
	 */
	public void setLayerEndingType(byte nType, int nClass)
	{
		_nLayerEndingType = nType;
		_nLayerEndingClass = nClass;
	}
	public void setLayerEndingType(byte nType)
	{
		setLayerEndingType(nType, -1); 
	}
	public byte getLayerEndingType()
	{
		return _nLayerEndingType;
	}
	public int getLayerEndingClass()
	{
		return _nLayerEndingClass;
	}
	
	public ListofTournament _list; 
	
	public void setLayerTournamentListMode(int nValue){ _nLayerTournamentListMode = nValue; } 
	public int getLayerTournamentListMode(){ return _nLayerTournamentListMode; }
	
	public byte getPlayerType(Gamer player)  
	{ 
		return player._type;
	}
	
	public MLayer getLayer(int tag)
	{
		// Returns null for a tag that was never registered.
		MLayer layer = (MLayer) _nLayerMap.get(new Integer(tag));
		return layer;
	}
	
	public MFontManager getFontManager()
	{
		return _cFontMgr;
	}
	
	/**
	 * Registers tags 1 to 5 with res values 0, 2, 4, 8 and 16; tag 3 is the target of
	 * naviGoMainMenu and tag 5 is the layer naviBackJumpResult skips.
	 */
	public void createBasicLayer()
	{
		this.putLayer(1, 0, new LayerLoading());
		this.putLayer(2, 2, new LayerIntro());
		this.putLayer(3, 4, new LayerMenu());
		this.putLayer(4, 8, new LayerGame());
		this.putLayer(5, 16, new LayerEnding());
	}
	
	/**
	 * All menu layers share res 4 with LayerMenu; this needs the table created by initialize.
	 */
	public void createMenuLayer()
	{
		this.putLayer(12, 4, new MenuPlay());
		this.putLayer(11, 4, new MenuSingleplay());
		
		this.putLayer(13, 4, new MenuOption());
		this.putLayer(14, 4, new MenuHelp());
		this.putLayer(100, 4, new MenuSpecialGame());
		
		this.putLayer(102, 4, new MenuTrainingStart()); 
		this.putLayer(103, 4, new MenuTournamentSelect());
		this.putLayer(104, 4, new MenuTournamentList());
		this.putLayer(105, 4, new MenuTournamentMode());		
		this.putLayer(110, 4, new MenuCharacterSheet());
		this.putLayer(111, 4, new MenuCharacterCreate());
		
		this.putLayer(112, 4, new MenuRuleSelect());
		
		this.putLayer(113, 4, new MeunDemo());
	}
	
	public String []_strWeight = {"10F", "11F", "12F", "13F", "14F", "15F", "16F" }; 
	
	private GlobalManager() {
		_nFallenPin = new int[2][10][3];
		// Starts with sound at 1, which getSoundOption reads as off.
		_sound = 1;
	}
	
	public static GlobalManager getInstance()
	{
		if (_cRef == null) {
			_cRef = new GlobalManager();
		}
		
		return _cRef;
	}
	
	public Drawer getDrawer()
	{
		return _cDrawer;
	}
	
	private void putLayer(int tag, int res, MLayer layer)
	{
		layer.setTag(tag);
		layer.setRes(res);
		// Registering the same tag again replaces the earlier layer.
		_nLayerMap.put(new Integer(tag), layer);
	}
	
	public void init()
	{
		_sound = 1; 
		_subTitle = 0;
	}
	
	public SoundPlayer getSoundPlayer()
	{
		return _cSoundPlayer;
	}
	public int getPlayerCount()
	{
		return (_player==null?0:1) + (_guest==null?0:1);
	}
	public Gamer getPlayer(byte playerIndex)
	{
		Gamer player = null;
		if(playerIndex==0) player = _player;
		else player = _guest;
		
		// A missing player is replaced by _default and stored with type 0; _default must be
		// non-null, because the three-argument setPlayer writes its _type.
		if(player==null)
		{
			player = getDefaultPlayer();
			setPlayer( playerIndex, player, (byte)0);
		}
		
		return player;
	}
	public void setPlayer( byte playerIndex, Gamer player )
	{
		// A null player is ignored for index 0 but clears the guest for index 1; any nonzero index
		// means the guest.
		if( player != null) 
		{
			if(playerIndex==0) _player = player;
			else _guest = player;
		}
		
		if( player == null && playerIndex == 1) _guest = player; 
	}
	
	public void setPlayer(byte playerIndex, Gamer player, byte playerType )
	{
		// Also overwrites the given player's _type, so player must be non-null.
		if(playerIndex==0) { _player = player; _player._type=playerType; }
		else { _guest = player; _guest._type = playerType; }
	}
	
	public void setPlayerFallen(int pidx, int[][]fallen)
	{
		// Copies the ten row references of fallen, not their contents, so later changes to the
		// caller's rows show here; fallen needs at least ten rows.
		System.arraycopy(fallen, 0, _nFallenPin[pidx], 0, _nFallenPin[pidx].length);
	}
	
	public int[][] getPlayerFallen(int pidx)
	{
		// Returns the internal array itself, not a copy.
		return _nFallenPin[pidx];
	}
	
	public void initialize(int nWidth, int nHeight)
	{
		_cNavigator = new Navigator();
		_cResMgr = new ResManager();
		_cDrawer = new Drawer();
		_cSoundPlayer = new SoundPlayer();
		_cSoundBank = new SoundBank();
		// The bank is attached before loadOption calls setSoundOn on the player.
		_cSoundPlayer.setSoundBank(_cSoundBank);
		_cFontMgr = MFontManager.getInstance();
		_nLayerMap = new Hashtable();
		_list=new ListofTournament();
		_cMessageBox = new MessageBox();
		
		_cDrawer.setCanvasSize(nWidth, nHeight);
		this.createBasicLayer();
		_cFontMgr.loadDefaultFont(0, "/font1", 0X00FFFFFF);
		_cFontMgr.loadDefaultFont(1, "/font2", 0X00FFFFFF);
		_cFontMgr.loadDefaultFont(2, "/font3", 0X00FFFFFF);
		
		MFontManager.setDefaultFontIndex((byte)1);
		// Menu title height is the height of font 0 plus 2 pixels.
		CONST.MENU_TITLE_HEIGHT = _cFontMgr.getFont(0).getHeight()+2; 
		loadOption();
		_bLayerValueHave = false;
	}

	public ResManager getResourceManager()
	{
		return _cResMgr;
	}

	public Gamer getDefaultPlayer()
	{
		return _default;
	}
	
	public void setSoundOption(boolean isOn) 
	{
		// true stores 0, matching the inverted encoding.
		_sound = isOn? (byte)0 : (byte)1;
		_cSoundPlayer.setSoundOn(isOn);
	}
	
	public void toggleSoundOption() 
	{
		// Flips 0 to 1 and 1 to 0.
		_sound = (_sound+1)%2== 0? (byte)0 : (byte)1; 
		_cSoundPlayer.setSoundOn(_sound==0);
	}
	
	public boolean getSoundOption(){
		return _sound==0; 
	}
	
	public boolean getSubTitleOption(){
		return _subTitle==0; 
	}
	 
	public void loadOption()
	{
		// Only byte 0, subtitles, is restored; sound keeps its current value. Without a record,
		// init resets sound to off and subtitles to on before the player is synced.
		byte [] temp = CONST.loadFromRMS("option", 3);
		if(temp!=null)
		{
			_subTitle = (byte)temp[0];
		}
		else
		{
			init();
		} 
		
		_cSoundPlayer.setSoundOn(_sound==0);
	}
	
	public void saveOption( )
	{
		// Only byte 0 is written, so the sound setting is not stored.
		byte [] t = new byte[3];
		t[0] = _subTitle;
		CONST.saveToRMS("option", t, t.length);
	}
	
	public void setNetworking(boolean value)
	{
		_networking = value;
	}
	
	
	public boolean getNetworking(){return _networking;}
	
	public int getMissionType(){return _missionIndex;}
	
	
	public void naviGoMainMenu(){
		_cNavigator.next(3);
	}
	
	public boolean naviHave(){
		return _cNavigator.isHave();
	}
	
	public void naviBackJumpResult()
	{
		 // When the last layer is tag 5 it steps back twice, skipping past it.
		 if(_cNavigator.getLastLayer()==5)
		 {
			 naviBack();
		 }
		 naviBack();
	}
	
	public void naviBack(){
		// Falls back to the main menu, tag 3, when there is nothing to go back to.
		if(!_cNavigator.back()) this.naviGoMainMenu();
	}
	
	public void naviRewind( int nGoUnit ){
		if(!_cNavigator.rewind(nGoUnit)) this.naviGoMainMenu();
	}
	
	public void naviNext(int nNextLayer){
		_cNavigator.next(nNextLayer);
	}
	
	public void naviNext(int nNextLayer, int nValue){
		_cNavigator.next(nNextLayer, nValue);
	}
	
	public MLayer naviPopLayer(){
		return getLayer( _cNavigator.pop() );
	}
	
	public boolean isLayerValue()
	{
		return _bLayerValueHave;
	}
	
	public void putLayerValue(int nValue)
	{
		_bLayerValueHave = true;
		_nLayerValue = nValue;
	}

	public int popLayerValue()
	{
		// Still returns the last stored value, or 0, even if nothing was put since the last pop.
		_bLayerValueHave = false;
		return _nLayerValue;
	}
		
	public boolean isDebug()
	{
		// Debug is on only when the DEBUG_ON app property is exactly "on".
		String value = MC.getCanvasMidlet().getAppProperty("DEBUG_ON");
		if(value==null)
			return false;
		return value.equals("on");
	}
	
	private static Random _cRandom = new Random();
	/**
	 * While false, both random getters return 0.
	 */
	private static boolean bRandomOn = true;
	
	public static int getRandomValue()
	{
		return bRandomOn ? _cRandom.nextInt() : 0;
	}
	
	public static int getRandomValueAbs()
	{
		return bRandomOn ? Math.abs(_cRandom.nextInt()) : 0;
	}
	
	public static void setRandomSeed(int nSeed)
	{
		// A fixed seed repeats the same sequence; initRandom reseeds from the clock.
		_cRandom.setSeed(nSeed);
	}
	
	public static void initRandom()
	{
		_cRandom.setSeed( System.currentTimeMillis() );
	}
	
	public static boolean isRandomOn()
	{
		return bRandomOn;
	}
	
	public static void setRandomOn(boolean bOn)
	{
		bRandomOn = bOn;
	}

}
