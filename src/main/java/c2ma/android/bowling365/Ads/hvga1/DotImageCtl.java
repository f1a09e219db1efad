/*
 * Loads a packed dot-art animation script into palette, symbol and motion tables, then draws the
 * current frame as a grid of filled squares. The constructor calls loadMotions, which reads the
 * byte array in sequence and hands each symbol and motion to its own init, which returns the bytes
 * it consumed. drawAnimation reads the frame chosen by motionIndex and frameIndex. procFrame
 * advances frameIndex and raises the sound flag, and setMotion switches motions and cancels any
 * pending sound through setSound. Callers poll isSoundPlay and clear it with setSoundPlayFlag.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class DotImageCtl {
    private int[] paletteColors;
    private byte paletteCount;
    private byte transparentIndex;
    
    private DotImageSymbol[] symbols;
    private DotImageMotion[] motions;
    private byte symbolCount = 0;
    private byte motionCount = 0;

    private DotImageFrame currentFrame;
    private DotImageSymbol symbol;
    private byte motionIndex = 0;
    private byte frameIndex = 0;


    private int winWidth;
    private int winHeight;
    private int bgColor;
    
    private boolean soundPlay;
    private int     soundFrame;
    private int     soundIndex;
    
    private byte[] data;

    // スクリプトをロード
    public DotImageCtl(String script) {
        loadMotions(script);
    }

    // --------------------------------------------------------------------
    // フレームを取得
    // --------------------------------------------------------------------
    private DotImageFrame getFrame() {
        return motions[motionIndex].frames[frameIndex];
    }

    // --------------------------------------------------------------------
    // シンボルを取得
    // --------------------------------------------------------------------
    private DotImageSymbol getSymbol(byte index) {
        return symbols[index];
    }

    // --------------------------------------------------------------------
    // フレームにより画像処理を行う。
    // --------------------------------------------------------------------
    public void drawAnimation( Drawer drawer, int dotSize, int space ) {
        // The header's window size is centred on the canvas halves; for example, a half-width of
        // 160 and w of 100 give x0 = 110.
        int w = getWidth();
        int h = getHeight();

        // 位置計算
        int x0 = drawer.getCanvasHW() - (w >> 1);
        int y0 = drawer.getCanvasHH() - (h >> 1);

        // Subqcif handsets clear the whole canvas; other handsets clear only the band of height h
        // starting at y0.
        if (CONST.bSubqcifHandset) {
            // 画面全クリアー
            drawer.setClip(  0, 0, drawer.getCanvasW(), drawer.getCanvasH());
            drawer.fillRect( 0, 0, drawer.getCanvasW(), drawer.getCanvasH(), getBgColor());
        } else {
            // 描画範囲を指定してクリアー
            drawer.setClip(  0,  y0, drawer.getCanvasW(), h);
            drawer.fillRect( 0,  y0, drawer.getCanvasW(), h, getBgColor());
        }
        

        
        currentFrame = getFrame();
        byte cnt = currentFrame.getDataCount(); 
        for ( int i = 0; i < cnt; i++) {
            // データを描画
            int posX = (dotSize + space) * currentFrame.datas[i]._col;
            int posY = (dotSize + space) * currentFrame.datas[i]._row;

        
            // 記号データを取得
            symbol = getSymbol(currentFrame.datas[i]._idx);
    
            short w2 = symbol.width;
            short h2 = symbol.height;
            data = symbol.data;
            
            // 記号を解析し、描画する
            int dataIndex = 0;
            int x = x0 + posX;
            int y2 = y0 + posY;
            for ( int y = 0; y < h2; y++) {
                int x2 = x;
                // Each byte packs two pixels, high nibble first, so a row takes w2 >> 1 bytes; a
                // width of 8 uses four bytes per row.
                for ( int x1 = 0; x1 < (w2 >> 1); x1++ ) {
                    // 上位4bit取得
                    byte colorIndex = (byte)((data[dataIndex] & 0xF0) >>> 4);
                    // A pixel whose index equals transparentIndex or is not below paletteCount is
                    // not drawn, so the cleared background shows through.
                    if (transparentIndex != colorIndex && colorIndex < paletteCount){
                        // 画像描画
                        drawer.fillRect(x2, y2, dotSize, dotSize, paletteColors[colorIndex]);
                    }
                    // 位置修正(右側に移動)
                    x2 += dotSize + space;

                    // 下位4bit取得
                    colorIndex = (byte)(data[dataIndex] & 0x0F);
                    if (transparentIndex != colorIndex && colorIndex < paletteCount){
                        // 画像描画
                        drawer.fillRect(x2, y2, dotSize, dotSize, paletteColors[colorIndex]);
                    }
                    // 位置修正(右側に移動)
                    x2 += dotSize + space;
                    // dataIndex is not reset per row, so the rows of a symbol are stored back to
                    // back.
                    dataIndex++;
                }
                // 位置修正(下側に移動)
                y2 += dotSize + space;
            }
        }
    }

    // bgカラーを取得
    public int getBgColor() {
        return bgColor;
    }

    // スクリプトヘッダーより、幅を取得する。
    public int getWidth() {
        return winWidth;
    }

    // スクリプトヘッダーより、高さを取得する。
    public int getHeight() {
        return winHeight;
    }

    // --------------------------------------------------------------------
    // フレームを初期化
    // --------------------------------------------------------------------
    public void initFrame() {
        frameIndex = 0;
    }

    public boolean isSoundPlay() { return soundPlay;  }
    public int     getSoundIndex() { return soundIndex; }
    public void    setSoundPlayFlag( boolean flag ) { soundPlay = flag; }
    
    // --------------------------------------------------------------------
    // スクリプト(モーション)を新規にロード
    // --------------------------------------------------------------------
    public void loadMotions(String script) {
        // 既存のモーションがあれば破棄
        for (int i = 0; i < motionCount; i++) {
            // The old motion entries are released before the motions array is replaced further
            // down.
            if (motions[i] != null) motions[i] = null;
        }
        
        // ファイルを読み込む
        byte[] data = CONST.openScript(script);
        int pos = 0;

        // HEADER Data
        paletteCount = data[pos++];
        transparentIndex = data[pos++];
        // パレット
        paletteColors = new int[paletteCount];
        for ( int i = 0; i < paletteCount; i++) {
                paletteColors[i] = ((data[pos + 0] & 0xFF) << 16) | 
                                                ((data[pos + 1] & 0xFF) << 8) |
                                                ((data[pos + 2] & 0xFF) << 0);
                pos  += 3;
        }
        // シンボル
        symbolCount = data[pos++];
        symbols = new DotImageSymbol[symbolCount];
        for (int i = 0; i < symbolCount; i++) {
            symbols[i] = new DotImageSymbol();
            // init returns the bytes it consumed, so pos lands on the next record; the reads must
            // keep the file's order.
            pos += symbols[i].init(data, pos);
        }

        // Window width and height are little-endian 32-bit values, followed by a 3-byte background
        // colour in the same order as the palette.
        winWidth = CONST.read32_le(data, pos);
            pos += 4;
        winHeight = CONST.read32_le(data, pos);
            pos += 4;
        bgColor = ((data[pos + 0] & 0xFF) << 16) | 
                       ((data[pos + 1] & 0xFF) << 8)  | 
                       ((data[pos + 2] & 0xFF) << 0 );
            pos += 3;

        motionCount = data[pos++];
        motions = new DotImageMotion[motionCount];
        for (int i = 0; i < motionCount; i++) {
            motions[i] = new DotImageMotion();
            
            pos += motions[i].init(data, pos);
        }
        // After a load, playback starts at the first frame of motion 0.
        motionIndex = 0;
        frameIndex = 0;
    }


    // --------------------------------------------------------------------
    // 次のフレームに進める
    // --------------------------------------------------------------------
    public boolean procFrame() {
        boolean result = true;
        // On the last frame this returns false without advancing, so frameIndex stays there until
        // initFrame or setMotion resets it.
        if (frameIndex + 1 >= motions[motionIndex]._cntFrame) {
            result = false;
        } else {
            // The flag is raised when leaving soundFrame; the -1 that setMotion sets never
            // matches, so no sound triggers until setSound is called with a real frame.
            if ( frameIndex == soundFrame ) {
                setSoundPlayFlag(true);
            }
            
            frameIndex++;
        }
        return result;
    }


    public boolean setMotion(byte newMotion) {
        boolean result = false;
        if ( newMotion < motionCount ) {
            motionIndex = newMotion;
            frameIndex = 0;
            // SOUND Stop
            setSound( -1, 0 );
            result = true;
        }
        return result;
    }
    
    public void setSound( int frame, int idx ) {
        // Clears any pending play flag, so a sound raised under the previous settings is dropped.
        soundPlay = false;
        soundFrame = frame;
        soundIndex = idx;
    }
}
