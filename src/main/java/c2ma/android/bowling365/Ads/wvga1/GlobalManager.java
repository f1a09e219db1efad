/*
 * Lazily created singleton that holds the game's shared state: a registry of screen layers keyed
 * by integer tag, wrappers around the navigator, the sound and font managers, the two current
 * gamers, and the current game's rules and results. initialize(w, h) must run before the layer,
 * navigation, sound and option methods, because it creates the navigator, the managers and the
 * layer map. A game is set up with setGameEnviroment, which fills the players and rules and clears
 * both success flags. Results are then written with setGameResult and setGameSuccess and read back
 * by index, 0 for the player and 1 for the guest. Pin states are 10-bit masks in which bit i
 * stands for pin i+1, and the static random helpers share one generator that can be switched to
 * return 0.
 */
package c2ma.android.bowling365.Ads.wvga1;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Random;

public class GlobalManager {
    public Navigator _cNavigator;
    /**
     * Maps Integer tags to MLayer objects; it is created in initialize, so it is null before that
     * call.
     */
    private Hashtable _nLayerMap;
    private int _nLayerCharSheetBeforScreen;
    private int _nLayerCharSheetMode;
    
    /**
     * Set to -1 when the one-argument setLayerEndingType is used.
     */
    private int _nLayerEndingClass;
    private byte _nLayerEndingType;
    /**
     * One-slot value passed between layers: putLayerValue raises this flag and popLayerValue
     * clears it.
     */
    private boolean _bLayerValueHave;
    private int _nLayerValue;
    private ResManager _cResMgr;
    private Drawer _cDrawer;
    private MFontManager _cFontMgr;
    private int _nLayerTournamentListMode;
    
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static GlobalManager _cRef 						= null;
    /**
     * While true, getGameResult reports 0 for both players.
     */
    public static boolean       _bExitWhilePlaying          = false;
    
    private static Random _cRandom 							= new Random();
    /**
     * While false, both random helpers return 0 instead of drawing from the generator.
     */
    private static boolean bRandomOn 						= true;
    
    
    private boolean	    	_isGameNetwork;
    /**
     * Arrays are indexed by player number: 0 for the player, 1 for the guest.
     */
    private int[]			_nGameResultInfo;
    private boolean[]		_bGameResult;
    private int			 	_nGameType;
    private int				_nGameMaxFrame;
    private int				_nGameSuccessData;
    private byte            _nGameSuccessType;
    /**
     * Resource id stored by setLoadingRes and returned by getLoadingRes.
     */
    private int             _nNexRes;
    /**
     * Per player (2), 10 rows of 3 ints each; setPlayerFallen replaces the rows.
     */
    private int[][][]       _nFallenPin;
    /**
     * Ten-bit mask, with bit i set when pin i+1 is in play.
     */
    private short           _nGamePinsStatus;
    
    public CharacterSlot	_slot[] 						= new CharacterSlot[3];
    /**
     * Selects the current character slot and also suffixes the mission record name.
     */
    private byte			_idxSlot 						= 0;
    public String[]			_strWeight 						= new String[]{"10F","11F","12F","13F","14F","15F","16F"};
    
    public SoundPlayer 		_cSoundPlayer;
    public SoundBank 		_cSoundBank;	
    public byte 			_sound 							= 1;  						// 0 = sound on, 1 = sound off
    public byte 			_subTitle 						= 0;
    public boolean			_networking 					= false;
    
    public ListofTournament _list;
    private int				_nCurRes 						= 0;
    
    public Gamer 			_player 						= null;						//Player
    public Gamer 			_guest 							= null;
    public Gamer 			_default 						= null;						//Default Player
    
    
    public int 				_missionPass;
    public int 				_missionIndex;
    
    /**
     * Twelve values, saved with the mission index and pass as one 14-byte record.
     */
    public int[] 			_nMissionData;
    public MessageBox 		_cMessageBox;

    public byte 			_nAppRunGameCount				= 0;
    

    /**
     * Sizes the result, success and fallen-pin arrays for exactly two players.
     */
    private GlobalManager() {
        _bGameResult 									= new boolean[2];
        _nGameResultInfo 								= new int[2];
        
        _nFallenPin 									= new int[2][10][3];
    }
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GlobalManager getInstance() {
        return _cRef == null ? _cRef = new GlobalManager() : _cRef;
    }
    
    public static int getRandomValue() {
        return bRandomOn ? _cRandom.nextInt() : 0;
    }
    
    public static int getRandomValueAbs() {
        return bRandomOn ? Math.abs(_cRandom.nextInt()) : 0;
    }
    
    /**
     * Reseeding from the clock varies the sequence between runs; setRandomSeed gives a repeatable
     * sequence instead.
     */
    public static void initRandom() {
        _cRandom.setSeed(System.currentTimeMillis());
    }
    
    public static boolean isRandomOn() {
        return bRandomOn;
    }
    
    /**
     * Stamps the layer with its tag and resource id, then registers it; a second layer with the
     * same tag replaces the first.
     */
    private void putLayer(int tag, int res, MLayer layer) {
        layer.setTag(tag);
        layer.setRes(res);
        _nLayerMap.put(new Integer(tag), layer);
    }
    
    public static void setRandomOn(boolean bRandomOn) {
        GlobalManager.bRandomOn = bRandomOn;
    }
    
    public static void setRandomSeed(int seed) {
        _cRandom.setSeed(seed);
    }
    
    /**
     * Registers the five top-level screens as tags 1 to 5, with resource ids 0, 2, 4, 8 and 16;
     * initialize calls this after the map exists.
     */
    public void createBasicLayer() {
        putLayer(1, 0, new LayerLoading());
        putLayer(2, 2, new LayerIntro());
        putLayer(3, 4, new LayerMenu());
        putLayer(4, 8, new LayerGame());
        putLayer(5, 16, new LayerEnding());
    }
    
    /**
     * All menu sub-screens share resource id 4, the same as the menu layer (tag 3); initialize
     * does not call this.
     */
    public void createMenuLayer() {
        int iRes = 4;
        putLayer(12, iRes, new MenuPlay());
        putLayer(11, iRes, new MenuSingleplay());
        putLayer(13, iRes, new MenuOption());
        putLayer(14, iRes, new MenuHelp());
        //special game
        putLayer(100, iRes, new MenuSpecialGame());
        //training
        putLayer(102, iRes, new MenuTrainingStart());
        //tournament
        putLayer(103, iRes, new MenuTournamentSelect());
        putLayer(104, iRes, new MenuTournamentList());
        putLayer(105, iRes, new MenuTournamentMode());
        //char setting
        putLayer(110, iRes, new MenuCharacterSheet());
        putLayer(111, iRes, new MenuCharacterCreate());
        
        putLayer(112, iRes, new MenuRuleSelect());
        putLayer(113, iRes, new MeunDemo());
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
     * playerNo must be 0 or 1; the flag for leaving mid-game overrides the stored score with 0.
     */
    public int getGameResult(byte playerNo) {
    	return _bExitWhilePlaying ? 0 : _nGameResultInfo[playerNo];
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
    public MLayer getLayer(int tag) {
        return (MLayer)_nLayerMap.get(new Integer(tag));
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
    
    public int getMissionType() {
        return _missionIndex;
    }
    
    public boolean getNetworking() {
        return _networking;
    }
    
    /**
     * An empty slot is filled with the default player, stamped with type 0, so later calls return
     * that same object.
     */
    public Gamer getPlayer(byte playerNo) {
        Gamer ptr;
        if (playerNo == 0)
            ptr = _player;
        else
            ptr = _guest;
        
        if (ptr == null) {
            ptr = getDefaultPlayer();
            setPlayer(playerNo, ptr, (byte)0);
        }
        
        return ptr;
    }
    
    /**
     * Counts the filled player slots, from 0 to 2.
     */
    public int getPlayerCount() {
        int cnt = 0;
        
        if (_player != null)
            cnt++;
        if (_guest != null)
            cnt++;
        
        return cnt;
    }
    
    public int[][] getPlayerFallen(int playerIndex) {
        return _nFallenPin[playerIndex];  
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
     * Uses _idxSlot, so setIdxSlot decides which slot is returned.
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
    
    /**
     * A stored 0 means sound is on.
     */
    public boolean getSoundOption() {
        return _sound == 0;
    }
    
    public SoundPlayer getSoundPlayer() {
        return _cSoundPlayer;
    }
    
    /**
     * Returns true when the stored value is 0.
     */
    public boolean getSubTitleOption() {
        return _subTitle == 0;
    }

    
    public void increaseAppRunGameCount() {
        _nAppRunGameCount++;
    }

    /**
     * Resets the options to sound off (1) and subtitle value 0; loadOption falls back to this when
     * no record is saved.
     */
    public void init() {
        _sound = 1;
        _subTitle = 0;
    }
    
    /**
     * Order matters: the sound player must exist before loadOption calls setSoundOn, and the map
     * must exist before createBasicLayer.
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
        
        // Loads three fonts into indexes 0 to 2, each with white colour 0xFFFFFF.
        _cFontMgr.loadDefaultFont(0, "/font1", 0xFFFFFF);
        _cFontMgr.loadDefaultFont(1, "/font2", 0xFFFFFF);
        _cFontMgr.loadDefaultFont(2, "/font3", 0xFFFFFF);
        
        MFontManager.setDefaultFontIndex((byte)1);//Default Font on Load Font
        
        // The title height is font 0's height plus 2 pixels; a 20-pixel font gives 22, so font 0
        // must be loaded first.
        CONST.MENU_TITLE_HEIGHT = (_cFontMgr.getFont(0).getHeight() + 2);
        
        loadOption();
        
        _bLayerValueHave = false;
    }
    
    /**
     * Only the exact app property value "on" enables debug; a missing property gives false.
     */
    public boolean isDebug() {
        String sDebug = MC.getCanvasMidlet().getAppProperty("DEBUG_ON");
        if (sDebug == null)
            return false;
        
        return sDebug.equals("on");
    }
    
    public boolean isGameNetwork() {
        return _isGameNetwork;
    }
    
    public boolean isGameSuccess(byte playerNo) {
        return _bGameResult[playerNo];
    }

    public boolean isLayerValue() {
        return _bLayerValueHave;
    }
    /**
     * The record is named by slot, so slot 2 reads "mission2". Bytes 0 to 11 hold mission data,
     * byte 12 the index and byte 13 the pass, each byte sign-extended into an int.
     */
    public void loadMission() {
        // mission data, followed by mission index and pass
        byte[] temp = CONST.loadFromRMS("mission" + _idxSlot, 14);
        _nMissionData = new int[12];
        
        int idx = 0;
        
        if (temp != null) {
            for(int i = 0; i < _nMissionData.length; i++,idx++ ) {
                _nMissionData[i] = temp[idx];
            }
            
            _missionIndex = temp[idx];
            _missionPass = temp[idx+1];
        }
        else
        {
            // With no saved record, only the first mission entry is set to 1 and the rest stay 0.
            _nMissionData[0] = 1;
            
            _missionIndex = 0;
            _missionPass = 0;
        }
    }
    
    /**
     * Only the subtitle value is restored, from byte 0. The sound player is then synced to
     * whatever _sound already holds.
     */
    public void loadOption() {
        byte[] temp = CONST.loadFromRMS("option", 3);
        if (temp != null) {
            this._subTitle = temp[0];
        }
        else
            init();
        
        _cSoundPlayer.setSoundOn(_sound == 0 ? true : false);
    }
    
    /**
     * When the navigator has nothing to go back to, the main menu (tag 3) is opened instead.
     */
    public void naviBack() {
        if (!_cNavigator.back())
            naviGoMainMenu();
    }
    
    /**
     * If the last layer is the ending screen (tag 5), it takes two back steps instead of one.
     */
    public void naviBackJumpResult() {
        if(_cNavigator.getLastLayer()== 5 )
        {
            naviBack();
        }
        naviBack();
    }
    
    public void naviGoMainMenu() {
        _cNavigator.next(3);
    }
    
    public boolean naviHave() {
        return _cNavigator.isHave();
    }
    
    public void naviNext(int nextTag) {
        _cNavigator.next(nextTag);
    }
    
    public void naviNext(int nextTag, int value) {
        _cNavigator.next(nextTag, value);
    }
    
    /**
     * Returns null if the popped tag has no registered layer.
     */
    public MLayer naviPopLayer() {
        return getLayer(_cNavigator.pop());
    }
    
    /**
     * If the rewind fails, it falls back to the main menu, as naviBack does.
     */
    public void naviRewind(int count) {
        if (!_cNavigator.rewind(count))
            naviGoMainMenu();
    }
    
    /**
     * Clears the flag and returns the last stored value, or 0 if nothing was ever put.
     */
    public int popLayerValue() {
        _bLayerValueHave = false;
        return _nLayerValue;
    }
    
    public void putLayerValue(int value) {
        _bLayerValueHave = true;
        _nLayerValue = value;
    }
    
    /**
     * Writes the same 14-byte layout that loadMission reads. Each value is cast to a byte, so only
     * the low 8 bits survive; 300 is saved as 44.
     */
    public void saveMission() {
        byte[] missionTemp = new byte[14];
        
        int cnt = 0;
        for(int i = 0; i < _nMissionData.length; i++) {
            missionTemp[cnt++] = (byte)_nMissionData[i];
        }
        
        missionTemp[cnt++] = (byte)_missionIndex;
        missionTemp[cnt++] = (byte)_missionPass;
        
        CONST.saveToRMS("mission" + _idxSlot, missionTemp, 14);
    }
    
    /**
     * Saves a 3-byte record in which only byte 0, the subtitle value, is used; the sound setting
     * is not written.
     */
    public void saveOption() {
        byte[] temp = new byte[3];
        temp[0] = this._subTitle;
        temp[1] = 0;
        temp[2] = 0;
        CONST.saveToRMS("option", temp, temp.length);
    }
    
    /**
     * Saves only when _idxSlot is a valid index into _slot.
     */
    public void savePlayerData() {
        if (_idxSlot >= 0 && _idxSlot < _slot.length)
            _slot[_idxSlot].save();
    }
    
    /**
     * The overloads chain to the full form with defaults: all ten pins standing (0x3FF), success
     * type 1 and success data 0.
     */
    public void setGameEnviroment(Gamer player, Gamer guest, int type, boolean isNetwork, int maxFrame) {
        setGameEnviroment(player, guest, type, isNetwork, maxFrame, setPinsStatus(true));
    }
    
    public void setGameEnviroment(Gamer player, Gamer guest, int type, boolean isNetwork, int maxFrame, short pinStatus) {
        setGameEnviroment(player, guest, type, isNetwork, maxFrame, pinStatus, (byte)1, 0);
    }
    
    public void setGameEnviroment(Gamer player, Gamer guest, int type, boolean isNetwork, int maxFrame, short pinStatus, byte nGameSuccessType) {
        setGameEnviroment(player, guest, type, isNetwork, maxFrame, pinStatus, nGameSuccessType, 0);
    }
    
    public void setGameEnviroment(Gamer player, Gamer guest, int type, boolean isNetwork, int maxFrame, short pinStatus, byte nGameSuccessType, int nGameSuccessData) {
        // A null player leaves slot 0 unchanged, while a null guest clears slot 1.
        setPlayer((byte)0, player);
        setPlayer((byte)1, guest);
        _nGameType = type;
        this._isGameNetwork = isNetwork;
        this._nGameMaxFrame = maxFrame;
        this._nGamePinsStatus = pinStatus;
        this._nGameSuccessType = nGameSuccessType;
        this._nGameSuccessData = nGameSuccessData;
        
        // Both success flags start false for every new game.
        setGameSuccess((byte)0, false);
        setGameSuccess((byte)1, false);
    }
    
    public void setGameResult(byte playerNo, int value) {
    	_nGameResultInfo[playerNo] = value;
    }
    
    public void setGameSuccess(byte playerNo, boolean bSuccess) {
        _bGameResult[playerNo] = bSuccess;
    }
    
    public void setIdxSlot(byte idxSlot) {
        _idxSlot = idxSlot;
    }
    
    public void setLayerCharacterSheetBeforScreen(int res_screen, int after_screen) {
        _nLayerCharSheetBeforScreen = res_screen;
        _nLayerCharSheetMode = after_screen;
    }
    
    public void setLayerEndingType(byte type) {
        setLayerEndingType(type, -1);
    }
    
    public void setLayerEndingType(byte type, int value) {
        _nLayerEndingType = type;
        _nLayerEndingClass = value;
    }
    
    public void setLayerTournamentListMode(int value) {
        _nLayerTournamentListMode = value;
    }
    
    public void setLoadingRes(int res) {
        _nNexRes = res;
    }
    
    public void setNetworking(boolean networking) {
        _networking = networking;
    }
    
    /**
     * Pins are numbered 1 to 10. For example, status 0 with pin 3 turned on gives 1<<2 = 4, and
     * turning it off clears the same bit.
     */
    public short setOnePinStatus(short pinStatus, int pin, boolean on) {
        if(on)
        {
            return (short)(pinStatus|(1<<(pin-1)));
        }
        else
        {
            return (short)(pinStatus&(~(1<<(pin-1))));
        }
    }

    public short setPinsStatus(boolean bAll) {
        // 0x3FF sets the ten low bits, one for each pin.
        return bAll ? (short)0x3FF : (short)0;
    }
    
    /**
     * Only entries equal to 1 set their bit; any other value leaves it clear, so {1,0,1} gives 5.
     */
    public short setPinsStatus(int[] en) {
        short pinStatus = setPinsStatus(false);
        for(int i = 0; i < en.length; i++) {
            if (en[i] == 1)
                pinStatus |= 1<<i;
        }
        
        return pinStatus;
    }
    
    /**
     * Null is ignored for the player slot but clears the guest slot.
     */
    public void setPlayer(byte playerNo, Gamer player) {
        if (player != null) {
            if (playerNo == 0)
                _player = player;
            else
                _guest = player;
        }
        
        if (player == null && playerNo == 1)
            _guest = player;
    }
    
    /**
     * The type is written onto the gamer object itself, so it stays with that object.
     */
    public void setPlayer(byte playerNo, Gamer player, byte type) {
        if (playerNo == 0) {
            _player = player;
            this._player._type = type;
        }
        else {
            _guest = player;
            this._guest._type = type;
        }
    }

    public void setPlayerFallen(int playerIndex, int[][] fallenData) {
        // Copies row references rather than int values, so later changes to fallenData's rows show
        // through. It copies as many rows as the stored array has (10).
        System.arraycopy(fallenData, 0, _nFallenPin[playerIndex], 0, _nFallenPin[playerIndex].length);
    }
    
    public void setRes(int res) {
        _nCurRes = res;
    }
    
    public void setSoundOption(boolean bOn) {
        _sound = (byte)(bOn ? 0 : 1);
        _cSoundPlayer.setSoundOn(bOn);
    }

    public void toggleSoundOption() {
        // XOR with 1 flips the stored value between 0 (on) and 1 (off).
        _sound = (byte)(_sound ^ 1);
        _cSoundPlayer.setSoundOn(_sound == 0);
    }
}
