/*
 * Holds the game's shared state as one lazily created instance: the layer registry keyed by tag,
 * the navigation stack, current player and guest, the settings of the next match, per-player
 * results and fallen-pin data, option and mission records kept in RMS, and a switchable random
 * source. initialize must run before any layer, navigation or sound call, since it creates the
 * Navigator, the layer map and the sound player those calls use. Screens hand one int to each
 * other through putLayerValue and popLayerValue.
 */
package c2ma.android.bowling365.Ads.qhd1;

import java.util.Hashtable;
import java.util.Random;

public class GlobalManager {
	/**
	 * Set by putLayerValue and cleared by popLayerValue, so a value is read once per put.
	 */
	private boolean _bLayerValueHave;
	private int _nLayerValue;
	public int _missionIndex;
	public int _missionPass;
	/**
	 * Twelve entries, saved together with _missionIndex and _missionPass as a 14-byte record.
	 */
	public int[] _nMissionData;
	/**
	 * Three slots; _idxSlot picks the current one and also names the mission record, for example
	 * "mission2".
	 */
	public CharacterSlot[] _slot; 
	private byte _idxSlot;
	public String[] _strWeight; 
	/**
	 * While set, getGameResult returns 0 for both players.
	 */
	public static boolean _bExitWhilePlaying; 
	
	/**
	 * 0 means on and 1 means off, as getSoundOption and setSoundOption read it; _subTitle uses the
	 * same 0-means-on rule.
	 */
	public byte _sound; 
	public byte _subTitle; 
	public boolean _networking; 
	private int _nCurRes; 
	
	public Gamer _player;
	public Gamer _guest;	
	public Gamer _default;
	
	public ListofTournament _list;
	
	private Drawer _cDrawer;
	
	public Navigator _cNavigator;
	/**
	 * Maps an Integer tag to its MLayer; created only in initialize.
	 */
	private Hashtable _nLayerMap;
	
	private ResManager _cResMgr;
	private int _nNexRes;
	
	public MessageBox _cMessageBox;
	
	public SoundPlayer _cSoundPlayer;
	public SoundBank _cSoundBank;
	
	private MFontManager _cFontMgr;
	
	private int _nGameType;
	private boolean _isGameNetwork;
	private int _nGameMaxFrame;
	/**
	 * One bit per pin: pin n uses bit n-1, so 0x3ff enables all ten.
	 */
	private short _nGamePinsStatus;
	private int _nGameSuccessData;
	private byte _nGameSuccessType;

	/**
	 * Index 0 is the player and 1 the guest, as in every per-player array here.
	 */
	private boolean[] _bGameResult;
	private int[] _nGameResultInfo; 
	
	/**
	 * Two players by ten by three; setPlayerFallen fills the ten rows of one player.
	 */
	private int[][][] _nFallenPin; 
	
	private int _nLayerEndingClass;
	private byte _nLayerEndingType;

	private int _nLayerCharSheetMode;
	private int _nLayerCharSheetBeforScreen;
	
	private int _nLayerTournamentListMode;
	
	public byte _nAppRunGameCount;
	
	private static Random _cRandom=new Random();	
	/**
	 * When false, both random getters return 0 instead of drawing.
	 */
	private static boolean bRandomOn=true; 

	public static GlobalManager _cRef = null;
	
	/**
	 * The slot array starts with three null entries; sound starts at 1, which is off.
	 */
	private GlobalManager() 
	{
		_slot = new CharacterSlot[3];
		_idxSlot = 0;
		_strWeight = new String[] {"10F","11F","12F","13F","14F","15F","16F"};
		_bGameResult = new boolean[2];
		_nGameResultInfo = new int[2];
		
		_nFallenPin = new int[2][10][3];
		
		_sound = 1; 
		_subTitle = 0;
		_networking = false;
		_nCurRes = 0;
		
		_player = null;
		_guest = null;	
		_default = null;
		
		_nAppRunGameCount = 0;
	}

	public static GlobalManager getInstance()
	{
		if ( _cRef != null )
			return _cRef;

		_cRef = new GlobalManager();
		return _cRef;
	}
	
	public void init() {
		_sound = 1; 
		_subTitle = 0;
	}
	
	public static int getRandomValue() {
		// May be negative; use getRandomValueAbs for a non-negative range.
		return bRandomOn?_cRandom.nextInt():0;
	}
	
	public static int getRandomValueAbs() {
		return bRandomOn?Math.abs(_cRandom.nextInt()):0;
	}
	
	/**
	 * Clock seeding gives a new sequence; setRandomSeed with a fixed seed repeats one.
	 */
	public static void initRandom(){
		_cRandom.setSeed(System.currentTimeMillis());
	}

	public static boolean isRandomOn() {
		return bRandomOn;
	}
	
	/**
	 * Writes the tag and resource group onto the layer before registering it; a repeated tag
	 * replaces the earlier layer.
	 */
	private void putLayer( int tag, int res, MLayer layer ) {
		layer.setTag(tag);
		layer.setRes(res);
		_nLayerMap.put(new Integer(tag), layer);
	}
	
	public static void setRandomOn( boolean r ){
		bRandomOn = r;
	}
	
	public static void setRandomSeed( int seed){
		_cRandom.setSeed(seed);
	}
	
	// arguments: layer tag, resource group
	public void createBasicLayer() {
		putLayer( 1, 0, new LayerLoading());
		putLayer( 2, 2, new LayerIntro() );
		putLayer( 3, 4, new LayerMenu() );
		putLayer( 4, 8, new LayerGame() );
		putLayer( 5, 16, new LayerEnding() );		
	}

	/**
	 * All menu layers share resource group 4 with the main menu layer; they are found by getLayer
	 * only after this runs, since initialize does not call it.
	 */
	public void createMenuLayer() {
		putLayer( 12, 4, new MenuPlay() );
		putLayer( 11, 4, new MenuSingleplay() );
		putLayer( 13, 4, new MenuOption() );
		putLayer( 14, 4, new MenuHelp() );
		

		putLayer( 100, 4, new MenuSpecialGame() );	
		putLayer( 102, 4, new MenuTrainingStart() );
		
		putLayer( 103, 4, new MenuTournamentSelect() );
		putLayer( 104, 4, new MenuTournamentList() );
		putLayer( 105, 4, new MenuTournamentMode() );
		
		putLayer( 110, 4, new MenuCharacterSheet() );
		putLayer( 111, 4, new MenuCharacterCreate() );	

		putLayer( 112, 4, new MenuRuleSelect() );

		putLayer( 113, 4, new MeunDemo() );
	}
	
	public byte getAppRunGameCount() {
		return _nAppRunGameCount;
	}
	
	public Gamer getDefaultPlayer() {
		return _default;
	}
	
	public Drawer getDrawer() {
		return _cDrawer;
	}
	
	public MFontManager getFontManager() {
		return _cFontMgr;
	}
	
	public int getGameMaxFrame() {
		return _nGameMaxFrame;
	}
	
	public short getGamePinsStatus() {
		return _nGamePinsStatus;
	}
	
	/**
	 * Index 0 is the player and 1 the guest.
	 */
	public int getGameResult(byte playerIdx) {
		if(_bExitWhilePlaying)
			return 0;
		return _nGameResultInfo[playerIdx]; 
	}
	
	public int getGameSuccessRequirementData() {
		return _nGameSuccessData;
	}
	
	public byte getGameSuccessRequirementType() {
		return _nGameSuccessType;
	}
	
	public int getGameType() {
		return _nGameType;
	}
	
	/**
	 * Returns null for a tag that was never registered.
	 */
	public MLayer getLayer( int tag ) {
		return (MLayer) _nLayerMap.get(new Integer(tag));
	}
	
	public int getLayerCharacterSheetBeforScreen() {
		return _nLayerCharSheetBeforScreen;
	}
	
	public int getLayerCharacterSheetMode() {
		return _nLayerCharSheetMode;
	}
	
	public int getLayerEndingClass() {
		return _nLayerEndingClass;
	}
	
	public byte getLayerEndingType() {
		return _nLayerEndingType;
	}
	
	public int getLayerTournamentListMode() {
		return _nLayerTournamentListMode;
	}

	public int getLoadingRes() {
		return _nNexRes;
	}
	
	public MessageBox getMessageBox() {
		return _cMessageBox;
	}
	
	public int getMissionType(){
		return _missionIndex;
	}
	
	public boolean getNetworking() {
		return _networking;
	}
	
	/**
	 * An empty seat is filled with the default player, stored with type 0, so later calls return
	 * that same object.
	 */
	public Gamer getPlayer(byte playerIdx){
		Gamer g;
		if ( playerIdx == 0 )
			g = _player;
		else
			g = _guest;
		
		if(g == null){
			g = getDefaultPlayer();
			setPlayer(playerIdx, g, (byte) 0);
		}
		return g;
	}
	
	public int getPlayerCount() {
		int num = 0;

		if ( _player != null )
			++num;
		if ( _guest != null )
			++num;
		
		return num;
	}
	
	public int[][] getPlayerFallen(int index){
		return _nFallenPin[index];
	}
	
	public byte getPlayerType(Gamer player) {
		return player._type;
	}
	
	public int getRes() {
		return _nCurRes;
	}
	
	public ResManager getResourceManager() {
		return _cResMgr;
	}
	
	/**
	 * Uses the slot chosen by setIdxSlot, 0 until then.
	 */
	public CharacterSlot getSlot() {
		return _slot[_idxSlot];
	}
	
	public CharacterSlot getSlot(int index) {
		return _slot[index];
	}
	
	public int getSlotCount() {
		return _slot.length;
	}

	public Gamer getSlotPlayer(int index) {
		return _slot[index]._player;
	}
	
	public boolean getSoundOption() {
		return _sound == 0;
	}
	
	public SoundPlayer getSoundPlayer() {
		return _cSoundPlayer;
	}
	
	public boolean getSubTitleOption() {
		return _subTitle == 0;
	}
	
	public void increaseAppRunGameCount() {
		++_nAppRunGameCount;
	}
	
	/**
	 * Order matters: the sound bank is attached before any sound call, the map exists before
	 * createBasicLayer fills it, fonts load before MENU_TITLE_HEIGHT reads font 0, so a 20-pixel
	 * font gives 22, and loadOption needs the sound player.
	 */
	public void initialize(int w, int h) {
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

		_cDrawer.setCanvasSize(w, h);
		
		createBasicLayer();

		_cFontMgr.loadDefaultFont(0, "/font1", 0xffffff);
		_cFontMgr.loadDefaultFont(1, "/font2", 0xffffff);
		_cFontMgr.loadDefaultFont(2, "/font3", 0xffffff);
		MFontManager.setDefaultFontIndex((byte) 1);
		CONST.MENU_TITLE_HEIGHT = _cFontMgr.getFont(0).getHeight() + 2;
		
		loadOption();
		
		_bLayerValueHave = false;
	}
	
	public boolean isDebug() {
		// Reads the app property; only the exact value "on" counts.
		String value = MC.getCanvasMidlet().getAppProperty("DEBUG_ON");
		return value == null?false:value.equals("on");
	}
	
	public boolean isGameNetwork() {
		return _isGameNetwork;
	}
	
	public boolean isGameSuccess(byte playerIdx) {
		return _bGameResult[playerIdx];
	}
	
	public boolean isLayerValue() {
		return _bLayerValueHave;
	}
	
	/**
	 * Record layout: bytes 0 to 11 are mission data, byte 12 the index, byte 13 the pass value;
	 * bytes sign-extend, so a stored 200 reads back as -56. With no record the first mission entry
	 * is 1 and the rest are 0.
	 */
	public void loadMission(){
		String index = "mission" + _idxSlot;
		byte[] data = CONST.loadFromRMS(index, 14);
		_nMissionData = new int[12];
		if(data != null){
			int di = 0;
			for(int si=0;si<_nMissionData.length;++si, ++di)
				_nMissionData[si] = data[di];
			_missionIndex = data[di];
			_missionPass = data[di+1];
		}
		else{
			_nMissionData[0] = 1;
			_missionIndex = 0;
			_missionPass = 0;
		}
	}
	
	/**
	 * Only byte 0, the subtitle flag, is read; with no record init resets both options, and the
	 * sound player is then matched to _sound.
	 */
	public void loadOption() {
		byte[] data = CONST.loadFromRMS("option", 3);
		if ( data != null ) {
			_subTitle = data[0];
		}
		else
			init();
		
		_cSoundPlayer.setSoundOn( _sound == 0?true:false );	
	}

	/**
	 * If the navigator has nothing to go back to, the main menu (tag 3) is opened instead.
	 */
	public void naviBack() {
		if ( !_cNavigator.back() )
			naviGoMainMenu();
	}
	
	/**
	 * When the last layer is the ending layer (tag 5), it steps back twice so the ending screen is
	 * skipped.
	 */
	public void naviBackJumpResult() {
		if ( _cNavigator.getLastLayer() == 5 )
			naviBack();
		naviBack();
	}

	public void naviGoMainMenu() {
		_cNavigator.next( 3 );
	}
	
	public boolean naviHave() {
		return _cNavigator.isHave();
	}

	public void naviNext( int nextId ) {
		_cNavigator.next(nextId);
	}

	public void naviNext( int nextId, int value ) {
		_cNavigator.next(nextId, value);
	}

	public MLayer naviPopLayer() {
		return getLayer(_cNavigator.pop());
	}
	
	/**
	 * A failed rewind falls back to the main menu.
	 */
	public void naviRewind( int target ) {
		if ( !_cNavigator.rewind(target) )
			naviGoMainMenu();
	}
	
	public int popLayerValue() {
		_bLayerValueHave = false;
		return _nLayerValue;
	}

	public void putLayerValue( int value ) {
		_bLayerValueHave = true;
		_nLayerValue = value;
	}

	/**
	 * Each int is cut to its low 8 bits, so values outside -128..127 do not survive a save and
	 * load.
	 */
	public void saveMission(){
		byte[] data = new byte[14];
		int di = 0;
		for(int si=0;si<_nMissionData.length;++si, ++di)
			data[di] = (byte)_nMissionData[si];
		data[di] = (byte)_missionIndex;
		data[di+1] = (byte)_missionPass;
		String index = "mission" + _idxSlot;
		CONST.saveToRMS(index, data, 14);
	}
	
	/**
	 * Bytes 1 and 2 stay zero; only the subtitle flag is written.
	 */
	public void saveOption() {
		byte[] data = new byte[3];
		data[0] = _subTitle;
		CONST.saveToRMS("option", data, data.length);
	}
	
	/**
	 * An out-of-range slot index saves nothing.
	 */
	public void savePlayerData() {
		if ( _idxSlot < 0 || _idxSlot >= _slot.length )
			return;
		_slot[_idxSlot].save();
	}
	
	/**
	 * Shorter overloads default to all ten pins enabled, success type 1 and success data 0.
	 */
	public void setGameEnviroment( Gamer player, Gamer guest, int gameType, boolean isNetwork, int totalFrames ) {
		setGameEnviroment( player, guest, gameType, isNetwork, totalFrames, setPinsStatus(true) );
	}
	
	public void setGameEnviroment( Gamer player, Gamer guest, int gameType, boolean isNetwork, int totalFrames, short enablePins ) {
		setGameEnviroment( player, guest, gameType, isNetwork, totalFrames, enablePins, (byte) 1, 0 );
	}
	
	public void setGameEnviroment( Gamer player, Gamer guest, int gameType, boolean isNetwork, int totalFrames,  short enablePins, byte successType ) {
		setGameEnviroment( player, guest, gameType, isNetwork, totalFrames, enablePins, successType, 0 );
	}
	
	/**
	 * A null guest clears the guest seat, but a null player keeps the current player. Both success
	 * flags are reset.
	 */
	public void setGameEnviroment( Gamer player, Gamer guest, int gameType, boolean isNetwork, int totalFrames,  short enablePins, byte successType, int successData ) {
		setPlayer((byte)0, player);
		setPlayer((byte)1, guest);
		_nGameType = gameType;
		_isGameNetwork = isNetwork; 
		_nGameMaxFrame = totalFrames;
		_nGamePinsStatus = enablePins;
		_nGameSuccessType = successType;
		_nGameSuccessData = successData;
		
		setGameSuccess((byte)0, false);
		setGameSuccess((byte)1, false);
	}
	
	public void setGameResult(byte playerIndex, int result) {
		_nGameResultInfo[playerIndex] = result;	
	}

	public void setGameSuccess(byte playerIdx, boolean success) {
		_bGameResult[playerIdx] = success;
	}
	
	public void setIdxSlot(byte index) {
		_idxSlot = index;
	}
	
	public void setLayerCharacterSheetBeforScreen( int tag, int mode )  {
		_nLayerCharSheetBeforScreen = tag;
		_nLayerCharSheetMode = mode;
	}
	
	public void setLayerEndingType(byte type) {
		setLayerEndingType(type, -1);
	}
	
	public void setLayerEndingType(byte type, int subType) {
		_nLayerEndingType = type;
		_nLayerEndingClass = subType;
	}
	
	public void setLayerTournamentListMode(int mode)  {
		_nLayerTournamentListMode = mode;	
	}
	
	public void setLoadingRes( int res ) {
		_nNexRes = res;
	}

	public void setNetworking( boolean isNetworking ){
		_networking = isNetworking;
	}
	
	/**
	 * pinIdx is 1-based: enabling pin 3 on 0 gives 1<<2 = 0x4, and disabling clears just that bit.
	 */
	public short setOnePinStatus( short base, int pinIdx, boolean enable ) {
		if ( enable )
			return (short) (base | 1<<(pinIdx-1));
		else
			return (short) (base & ~(1<<(pinIdx-1)));
	}

	public short setPinsStatus( boolean enable ) {
		if ( enable )
			return (short) 0x3ff; 
		else
			return (short) 0x0;
	}
	
	/**
	 * Here index i is 0-based and only entries equal to 1 set a bit: {1,0,1} gives 0x5. Bits above
	 * 15 are lost in the short cast.
	 */
	public short setPinsStatus( int[] mask ) {
		short result = setPinsStatus(false);
		for ( int i = 0; i < mask.length; ++i ) {
			if ( mask[i] == 1 )
				result = (short) (result | 1<<i); 
		}
		
		return result;
	}
	
	public void setPlayer(byte playerIndex, Gamer player) {
		if(player != null){
			if ( playerIndex == 0 )
				_player = player;
			else
				_guest = player;
		}
		if(player == null && playerIndex == 1)
			_guest = player;
	}
	
	/**
	 * The player must not be null, since its type field is written.
	 */
	public void setPlayer(byte playerIndex, Gamer player, byte type) {
		if ( playerIndex == 0 ) {
			_player = player;
			_player._type = type;
		}
		else {
			_guest = player;
			_guest._type = type;
		}
	}
	
	/**
	 * Copies the ten row references, so the stored rows are the caller's arrays; data needs at
	 * least ten rows.
	 */
	public void setPlayerFallen(int index, int[][] data){
		System.arraycopy(data, 0, _nFallenPin[index], 0, _nFallenPin[index].length);
	}
	
	public void setRes( int res ){
		_nCurRes = res;
	}

	/**
	 * Stored inverted: true writes 0, false writes 1.
	 */
	public void setSoundOption(boolean play) {
		_sound = (byte) (play==true?0:1);
		_cSoundPlayer.setSoundOn(play);
	}
	
	public void toggleSoundOption() {
		// XOR with 1 flips between 0 and 1, then the sound player follows the new value.
		_sound = (byte) (_sound^1);
		_cSoundPlayer.setSoundOn( _sound == 0 );		
	}

}
