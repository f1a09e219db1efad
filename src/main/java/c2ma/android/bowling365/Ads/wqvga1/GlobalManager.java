/*
 * Holds game-wide state that rendering does not own, through a singleton created on first access:
 * the navigator, the resource, font and sound managers, and a table of screen layers keyed by
 * integer id. It also holds the setup of the current match (players, type, frame count, pin mask,
 * success rule), its results, the option flags, and mission progress saved to RMS. initialize must
 * run before layer, navigation or option calls, because it builds the hashtable, navigator and
 * sound player those use. When the navigator cannot go back or rewind, the navigation helpers fall
 * back to layer id 3.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import java.util.Hashtable;
import java.util.Random;

/*
 * 랜더링과 직접적인 관련이 없는 전반적인 데이터만 들고있다
 *
 */

public class GlobalManager
{
	//뼈대
	
	public static GlobalManager						_cRef = null;

	/**
	 * One static generator serves every caller. initRandom and setRandomSeed reseed it, so a fixed
	 * seed replays the same sequence.
	 */
	private static Random							_cRandom = new Random();
	/**
	 * When this is false, both random getters return 0 and never advance the generator.
	 */
	private static boolean							bRandomOn = true;
	
	/**
	 * While this is set, getGameResult reports 0 for both indices, whatever was stored.
	 */
	public static boolean							_bExitWhilePlaying = false;
	
	public Navigator								_cNavigator;
	private MFontManager							_cFontMgr;
	private Drawer									_cDrawer;
	private ResManager								_cResMgr;

	public SoundPlayer								_cSoundPlayer;
	public SoundBank								_cSoundBank;

	/**
	 * Builds an empty instance whose managers and layer table stay null until initialize(width,
	 * height) runs.
	 */
	public static GlobalManager getInstance() 
	{
		if( _cRef == null )
			_cRef = new GlobalManager();

		return _cRef;
	}

	public static int getRandomValue()
	{
		return bRandomOn ? _cRandom.nextInt() : 0;
	}

	public static int getRandomValueAbs()
	{
		return bRandomOn ? Math.abs( _cRandom.nextInt() ) : 0;
	}

	public static void initRandom()
	{
		_cRandom.setSeed( System.currentTimeMillis() );
	}

	public static boolean isRandomOn()
	{
		return bRandomOn;
	}

	/**
	 * Tags the layer with its id and resource number, then stores it under the id. Reusing an id
	 * replaces the earlier layer. _nLayerMap must already exist.
	 */
	private void putLayer( int layerId, int res, MLayer layer )
	{
		layer.setTag( layerId );
		layer.setRes( res );
		_nLayerMap.put( new Integer( layerId ), layer );
	}

	public static void setRandomOn( boolean bOn )
	{
		bRandomOn = bOn;
	}

	public static void setRandomSeed( int nSeed )
	{
		_cRandom.setSeed( nSeed );
	}

	/**
	 * Layer id 3 is the target of naviGoMainMenu, and naviBackJumpResult treats id 5 specially.
	 */
	public void createBasicLayer()
	{
		putLayer( 1, 0, new LayerLoading() );
		putLayer( 2, 2, new LayerIntro() );
		putLayer( 3, 4, new LayerMenu() );
		putLayer( 4, 8, new LayerGame() );

		putLayer( 5, 16, new LayerEnding() );
	}
	
	/**
	 * All of these layers use resource 4, the same as layer 3. initialize does not call this, so
	 * until it runs getLayer returns null for these ids.
	 */
	public void createMenuLayer()
	{
		putLayer( 12, 4,  new MenuPlay() );
		putLayer( 11, 4,  new MenuSingleplay() );
		putLayer( 13, 4,  new MenuOption() );
		putLayer( 14, 4,  new MenuHelp() );
		putLayer( 100, 4,  new MenuSpecialGame() );
		putLayer( 102, 4,  new MenuTrainingStart() );
		putLayer( 103, 4,  new MenuTournamentSelect() );
		putLayer( 104, 4,  new MenuTournamentList() );
		putLayer( 105, 4,  new MenuTournamentMode() );
		putLayer( 110, 4,  new MenuCharacterSheet() );
		putLayer( 111, 4,  new MenuCharacterCreate() );
		putLayer( 112, 4,  new MenuRuleSelect() );
		putLayer( 113, 4,  new MeunDemo() );
	}
	
	public byte getAppRunGameCount()
	{
		return _nAppRunGameCount;
	}

	public Gamer getDefaultPlayer()
	{	
		return _default;
	}

	public Drawer getDrawer()
	{
		return _cDrawer;
	}

	public MFontManager getFontManager()
	{
		return _cFontMgr;
	}

	public int getGameMaxFrame()
	{
		return _nGameMaxFrame;
	}

	public short getGamePinsStatus()
	{
		return _nGamePinsStatus;
	}

	public int getGameResult( byte bIdx )
	{
		return _bExitWhilePlaying ? 0 : _nGameResultInfo[bIdx];
	}

	public int getGameSuccessRequirementData()
	{
		return _nGameSuccessData;
	}
	
	public byte getGameSuccessRequirementType()
	{
		return _nGameSuccessType;
	}

	public int getGameType()
	{
		return _nGameType;
	}

	public MLayer getLayer( int layerId )
	{
		return (MLayer) _nLayerMap.get( new Integer( layerId ) );
	}
	
	public int getLayerCharacterSheetBeforScreen()
	{
		return _nLayerCharSheetBeforScreen;
	}
	
	public int getLayerCharacterSheetMode()
	{
		return _nLayerCharSheetMode;
	}

	public int getLayerEndingClass()
	{
		return _nLayerEndingClass;
	}
	
	public byte getLayerEndingType()
	{
		return _nLayerEndingType;
	}

	public int getLayerTournamentListMode()
	{
		return _nLayerTournamentListMode;
	}
	
	
	public int getLoadingRes()
	{
		return _nNexRes;
	}

	public MessageBox getMessageBox()
	{
		return _cMessageBox;
	}
	
	public int getMissionType()
	{
		return _missionIndex;
	}
	
	public boolean getNetworking()
	{
		return _networking;
	}
	
	/**
	 * Index 0 selects the player and any other index selects the guest. An empty seat gets
	 * _default with type 0, so _default must be set first or setPlayer dereferences null.
	 */
	public Gamer getPlayer( byte bIdx )
	{
		Gamer player = ( bIdx == 0 ) ? _player : _guest;

		if( player == null )
		{
			player = getDefaultPlayer();
			
			setPlayer( bIdx, player, (byte)0 );
		}
		
		return player;
	}

	/**
	 * Gives 0, 1 or 2, one for each occupied seat.
	 */
	public int getPlayerCount()
	{
		int nCount = 0;
		
		nCount += ( _player != null ) ? 1 : 0;
		nCount += ( _guest != null ) ? 1 : 0;
		
		return nCount;
	}

	public int[][] getPlayerFallen( int idx )
	{
		return _nFallenPin[idx];
	}

	public byte getPlayerType( Gamer player )
	{
		return player._type;
	}
	
	public int getRes()
	{
		return _nCurRes;
	}

	public ResManager getResourceManager()
	{
		return _cResMgr;
	}
	
	public CharacterSlot getSlot()
	{
		//slot 프레임 말고 소유하는 캐릭터들 슬롯
		return _slot[_idxSlot]; 
	}

	public CharacterSlot getSlot( int idx )
	{
		//slot 프레임 말고 소유하는 캐릭터들 슬롯
		return _slot[idx];
	}
	
	public int getSlotCount()
	{
		return _slot.length;
	}
	
	public Gamer getSlotPlayer( int idx )
	{
		return _slot[idx]._player;
	}
	
	public boolean getSoundOption()
	{
		// The sound flag is stored inverted: 0 means on.
		return _sound == 0 ? true : false;
	}
	
	public SoundPlayer getSoundPlayer()
	{
		return _cSoundPlayer;
	}
	
	public boolean getSubTitleOption()
	{
		// Same inverted encoding: subtitles are on when the byte is 0.
		return _subTitle == 0 ? true : false;
	}
	
	public void increaseAppRunGameCount()
	{
		_nAppRunGameCount++;
	}
	
	public void init()
	{
		// These defaults turn sound off (1) and subtitles on (0).
		_sound = 1;
		_subTitle = 0;
	}
	
	public void initialize( int width, int height )
	{
		_cNavigator = new Navigator();
		_cResMgr = new ResManager();
		_cDrawer = new Drawer();
		_cSoundPlayer = new SoundPlayer();
		_cSoundBank = new SoundBank();

		_cSoundPlayer.setSoundBank( _cSoundBank );

		_cFontMgr = MFontManager.getInstance();
		_nLayerMap = new Hashtable();
		_list = new ListofTournament();		
		_cMessageBox = new MessageBox();
		
		// The canvas size is set before the layers are created.
		_cDrawer.setCanvasSize( width, height );

		createBasicLayer();

		// Fonts go into indices 0 to 2. Index 1 then becomes the default, and the height of index
		// 0 plus 2 sets the menu title height.
		_cFontMgr.loadDefaultFont( 0, "/font1", 16777215 );
		_cFontMgr.loadDefaultFont( 1, "/font2", 16777215 );		
		_cFontMgr.loadDefaultFont( 2, "/font3", 16777215 );
		
		MFontManager.setDefaultFontIndex( (byte) 1 );
		
		CONST.MENU_TITLE_HEIGHT = _cFontMgr.getFont(0).getHeight() + 2;
		
		// This must come after the sound player is built, because loadOption switches it.
		loadOption();
		
		_bLayerValueHave = false;
	}


	public boolean isDebug()
	{
		// If the property is missing the result is false. Only the exact lowercase "on" enables
		// debug.
		String strDebug = MC.getCanvasMidlet().getAppProperty( "DEBUG_ON" );

		if( strDebug == null )
			return false;

		return strDebug.equals( "on" );
	}
	
	public boolean isGameNetwork()
	{
		return _isGameNetwork;
	}

	public boolean isGameSuccess( byte bIdx )
	{
		return _bGameResult[bIdx];
	}

	public boolean isLayerValue()
	{
		return _bLayerValueHave;
	}

	public void loadMission()
	{
		// The record name is "mission" plus the slot index, e.g. "mission2". Its 14 bytes hold 12
		// mission entries, then the mission index, then the pass value. Each byte is sign-extended
		// into the int array.
		byte[]	strData = CONST.loadFromRMS( "mission"+_idxSlot, 14 );
		
		_nMissionData = new int[12];
		
		if( strData != null )
		{			
			int cur = 0;
			
			for( int i = 0; i < _nMissionData.length; i++ )
				_nMissionData[i] = strData[cur++];
			
			_missionIndex = strData[cur];
			_missionPass = strData[cur+1];
		}
		else
		{			
			// With no record, the fresh array starts with entry 0 set to 1 and the rest 0.
			_nMissionData[0] = 1;
			_missionIndex = 0;
			_missionPass = 0;
		}
	}
	
	public void loadOption()
	{
		// Only byte 0, the subtitle flag, is read back. _sound keeps whatever value it has in
		// memory.
		byte[] strData = CONST.loadFromRMS( "option" , 3 );
		
		if( strData != null )
		{
			_subTitle = strData[0];
		}
		else
		{
			init();
		}
		
		_cSoundPlayer.setSoundOn( _sound == 0 ? true : false);
	}
	
	public void naviBack()
	{
		if( !_cNavigator.back() )
			naviGoMainMenu();
	}

	/**
	 * If the last layer is the ending (5), this takes two back steps so the ending screen is
	 * skipped.
	 */
	public void naviBackJumpResult()
	{
		if( _cNavigator.getLastLayer() == 5 )
			naviBack();

		naviBack();
	}

	public void naviGoMainMenu()
	{
		_cNavigator.next( 3 );
	}

	public boolean naviHave()
	{
		return _cNavigator.isHave();
	}
	
	public void naviNext( int layerId )
	{
		_cNavigator.next( layerId );
	}
	
	public void naviNext( int layerId, int nValue ) 
	{
		_cNavigator.next( layerId, nValue );
	}
	
	public MLayer naviPopLayer()
	{
		// The navigator yields a layer id, which is resolved through the layer table.
		return getLayer( _cNavigator.pop() );
	}

	public void naviRewind( int rewindLayerId )
	{
		if( !_cNavigator.rewind( rewindLayerId ) )
			naviGoMainMenu();
	}

	public int popLayerValue()
	{
		_bLayerValueHave = false;

		return _nLayerValue;
	}

	/**
	 * This gives one-shot value passing between layers. The flag stays set until popLayerValue
	 * reads the value and clears it.
	 */
	public void putLayerValue( int nValue )
	{
		_bLayerValueHave = true;
		_nLayerValue = nValue;
	}
	
	public void saveMission()
	{
		// This writes the same layout loadMission reads. Each int is narrowed to a byte, so values
		// outside -128..127 wrap.
		byte[]	strData = new byte[14];
		int nCursor = 0;
		
		for( int i = 0; i < _nMissionData.length; i++ )
			strData[nCursor++] = (byte) _nMissionData[i];
		
		strData[nCursor++] = (byte) _missionIndex;
		strData[nCursor] = (byte) _missionPass;
		
		CONST.saveToRMS( "mission"+_idxSlot, strData, 14 );
	}
	
	public void saveOption()
	{
		// Only byte 0 carries data (the subtitle flag). Bytes 1 and 2 stay zero.
		byte[] strData = new byte[3];
		
		strData[0] = _subTitle;
		
		CONST.saveToRMS( "option" , strData, strData.length );
	}
	
	public void savePlayerData()
	{		
		// An out-of-range slot index skips the save; a null slot in range would still be
		// dereferenced.
		if( _idxSlot >= 0 && _idxSlot < _slot.length )
			_slot[_idxSlot].save();		
	}
	
	public void setGameEnviroment( Gamer player1, Gamer player2, int type, boolean bNetwork, int frame )
	{
		// All pins start up. 1023 sets the ten low bits, one for each pin 1 to 10.
		setGameEnviroment( player1, player2, type, bNetwork, frame, setPinsStatus( true ) );
	}
	
	public void setGameEnviroment( Gamer player1, Gamer player2, int type, boolean bNetwork, int frame, short status  )
	{
		// The success type defaults to 1 and the success data to 0.
		setGameEnviroment( player1, player2, type, bNetwork, frame, status, (byte) 1, 0 );
	}

	public void setGameEnviroment( Gamer player1, Gamer player2, int type, boolean bNetwork, int frame, short status, byte bSuccessType )
	{
		setGameEnviroment( player1, player2, type, bNetwork, frame, status, bSuccessType, 0 );
	}
	
	public void setGameEnviroment( Gamer player1, Gamer player2, int type, boolean bNetwork, int frame, short status, byte bSuccessType, int nSuccessData )
	{
		// A null player1 leaves the previous _player in place, while a null player2 clears the
		// guest.
		setPlayer( (byte) 0, player1 );
		setPlayer( (byte) 1, player2 );
		_nGameType = type;
		_isGameNetwork = bNetwork;
		_nGameMaxFrame = frame;
		_nGamePinsStatus = status;
		_nGameSuccessType = bSuccessType;
		_nGameSuccessData = nSuccessData;
		// Only the success flags are reset here; _nGameResultInfo keeps its old values.
		setGameSuccess( (byte) 0, false );
		setGameSuccess( (byte) 1, false );
	}

	public void setGameResult( byte bIdx, int result )
	{
		_nGameResultInfo[bIdx] = result;		
	}

	public void setGameSuccess( byte bIdx, boolean state )
	{
		_bGameResult[bIdx] = state;		
	}
	
	public void setIdxSlot( byte idx )
	{
		_idxSlot = idx;
	}

	public void setLayerCharacterSheetBeforScreen( int layer, int mode )
	{
		_nLayerCharSheetBeforScreen = layer;
		_nLayerCharSheetMode = mode;
	}

	public void setLayerEndingType( byte type )
	{		
		setLayerEndingType( type, -1 );
	}
	
	public void setLayerEndingType( byte type, int classType )
	{
		_nLayerEndingType = type;
		_nLayerEndingClass = classType;
	}

	public void setLayerTournamentListMode( int mode )
	{
		_nLayerTournamentListMode = mode;
	}
	
	public void setLoadingRes( int nextRes )
	{
		_nNexRes = nextRes;
	}
	
	public void setNetworking( boolean network )
	{
		_networking = network;
	}
	
	// 핀 번호(nIdx)는 1부터 시작
	public short setOnePinStatus( short status, int nIdx, boolean state )
	{		
		if( state == true )
		{
			// Pin n maps to bit n-1. For example, setting pin 3 on status 0 gives 1<<2 = 4.
			return (short) ( status | ( 1 << (nIdx - 1) ) );
		}
		else
		{
			return (short) ( status & ~( 1 << (nIdx - 1) ) );
		}
	}

	public short setPinsStatus( boolean isUp )
	{
		return isUp ? (short) 1023 : (short) 0;
	}
	
	/**
	 * Element i controls bit i (pin i+1), and only a value of exactly 1 sets it. For example,
	 * {1,0,1} gives 5.
	 */
	public short setPinsStatus( int[] status )
	{		
		short result = setPinsStatus( false );
		
		for( int i = 0; i < status.length ; i++ )
		{
			if( status[i] == 1 )
				result |= 1 << i;
		}

		return result;
	}


	/**
	 * A non-null gamer fills the seat chosen by the index. A null gamer only clears the guest seat
	 * and never clears the player.
	 */
	public void setPlayer( byte bIdx, Gamer gamer )
	{
		if( gamer != null )
		{
			if( bIdx == 0 )
				_player = gamer;
			else
				_guest  = gamer;
		}
		
		if( gamer == null && bIdx == 1 )
			_guest = gamer;
	}
	
	/**
	 * The type is written into the gamer object itself, so a null gamer throws.
	 */
	public void setPlayer( byte bIdx, Gamer gamer, byte nType )
	{
		if( bIdx == 0 )
		{
			_player = gamer;
			_player._type = nType;
		}
		else
		{
			_guest  = gamer;
			_guest._type = nType;
		}
	}

	public void setPlayerFallen( int idx, int[][] fallen )
	{		
		// This copies the 10 row references, not their contents, so the caller's rows become
		// shared. fallen needs at least 10 rows.
		System.arraycopy( fallen, 0, _nFallenPin[ idx ], 0, _nFallenPin[ idx ].length );
	}

	public void setRes( int res )
	{
		_nCurRes = res;
	}	
	
	public void setSoundOption( boolean bOn )
	{
		// The value is stored inverted (on becomes 0) and applied to the player immediately.
		_sound = (byte) ( bOn ? 0 : 1 );
		
		_cSoundPlayer.setSoundOn( bOn );
	}
	
	public void toggleSoundOption()
	{
		// XOR with 1 flips between 0 (on) and 1 (off).
		_sound = (byte)(_sound ^ 0x1) ;
		
		_cSoundPlayer.setSoundOn( _sound == 0 ? true : false);
	}
	
	
	//변수
	
	private int 									_nCurRes;

	public byte 									_nAppRunGameCount;
	private int 									_nGameType;
	private boolean									_isGameNetwork;
	
	private int 									_nGameMaxFrame;
	private short									_nGamePinsStatus;

	private byte									_nGameSuccessType;
	private int										_nGameSuccessData;

	/**
	 * Each array holds one entry per seat: index 0 is the player and 1 is the guest.
	 */
	private int[]									_nGameResultInfo	= new int[2];
	private boolean[] 								_bGameResult		= new boolean[2];
	/**
	 * The dimensions are seat, then 10 pin rows, then 3 ints per row.
	 */
	private int[][][]								_nFallenPin			= new int[2][10][3];

	public MessageBox								_cMessageBox;
	
	private int										_nNexRes;				// 다음에 로딩될 리소스 번호
	
	//layer data
	private int										_nLayerEndingClass;
	private byte									_nLayerEndingType;
	private int										_nLayerCharSheetBeforScreen;
	private int										_nLayerCharSheetMode;
	private int 									_nLayerTournamentListMode;
	
	private boolean									_bLayerValueHave;
	private int										_nLayerValue;

	private Hashtable								_nLayerMap;
	
	public Gamer 									_player;				//플레이어
	public Gamer 									_guest;					//게스트
	public Gamer									_default;
	
	public byte										_sound = 1;							//사운드셋팅
	
	public byte										_subTitle = 0;
	
	/**
	 * This index selects from _slot and names the mission record.
	 */
	private byte									_idxSlot = 0;			//현재 선택 캐릭터 인덱스 
	public CharacterSlot[]							_slot = new CharacterSlot[3];

	public String[]									_strWeight =  new String[]
	                                                              {
	                                                              	"10F",
	                                                              	"11F",
	                                                              	"12F",
	                                                              	"13F",
	                                                              	"14F",
	                                                              	"15F",
	                                                              	"16F"
	                                                              };
	//network
	public boolean									_networking;
	
	//미션 데이터
	public int[]									_nMissionData;
	public int										_missionIndex;
	public int										_missionPass;
	
	//기타 데이터
	public ListofTournament							_list;

	/**
	 * The constructor is private, so only getInstance creates the instance.
	 */
	private GlobalManager() {}
}
