/*
 * Reads a JPEG's bytes, either from the file given to setFile or from a passed array, and keeps
 * them. It then walks the marker segments to the first start-of-frame marker and takes the width
 * and height from it. Both are -1 if the walk fails.
 */
package option.io.pdfcommon.command;

import com.kt.io.AbstFile;

import java.io.File;

/**
 * Jpeg Imageデータを処理するクラス。
 */
public class PdfCommandImageJpeg
{
	private String	mFile;				// ファイル名
	private int		mWidth;				// 幅
	private int		mHeight;			// 高さ
	private byte[]	mData;				// データ

	@Override
	protected void finalize() throws Throwable
	{
		mData = null;
		super.finalize();
	}

	public void setFile(final String xFile)
	{
		mFile = xFile;
	}

	public void createImageInfo() throws Exception
	{
		if (mFile == null)		return;

		// 画像の実寸を取得
		AbstFile abstFile = new AbstFile();
		abstFile.InputStreamToBuffer(new File(mFile));	// ファイルを読み込む

		this.createImageInfo(abstFile.getData());
	}

	/**
	* JPEGの実寸を取得する。
	*/
	public void createImageInfo(final byte xData[]) throws Exception
	{
		mData = xData;

		try
		{
			// pos always indexes a marker's code byte; starting at 3 puts it on the marker right
			// after the two start bytes.
			int  pos = 3;
			long len = 0x0000;
			int  hi =  0x00;
			int  lo =  0x00;

			while (true)
			{
				// マーカが見つかるまで移動量を加算して移動させる。
				len = ((((int)mData[pos + 1]) & 0xFF) << 8)
						| (((int)mData[pos + 2]) & 0xFF);
				// The big-endian length counts its own two bytes, so pos + len lands on the
				// segment's last byte.
				pos = (int)(pos + len);

				// 次のマーカ（2バイト）を読む
				hi = ((((int)mData[pos + 1]) & 0xFF));
				lo = ((((int)mData[pos + 2]) & 0xFF));
				pos = pos + 2;

				if (hi == 0xFF)
				{
					// マーカが見つかった
					switch (lo)
					{
					// These are start-of-frame codes, without C4, C8 and CC. Past the code come
					// the length (2 bytes) and the precision (1), so the height starts 4 bytes on,
					// then the width, each big-endian; for example 0x01 0xE0 gives 480.
					case 0xC0: case 0xC1: case 0xC2:
					case 0xC3: case 0xC5: case 0xC6:
					case 0xC7: case 0xC9: case 0xCA:
					case 0xCB: case 0xCD: case 0xCE:
					case 0xCF:
						// 必要な情報を見つけたため、読み込み終了＆ループ抜ける。
						pos = pos + 4;
						hi = ((((int)mData[pos]) & 0xFF));
						pos = pos + 1;
						lo = ((((int)mData[pos]) & 0xFF));
						this.mHeight = (hi<<8 ) | lo;
						pos = pos + 1;
						hi = ((((int)mData[pos]) & 0xFF));
						pos = pos + 1;
						lo = ((((int)mData[pos]) & 0xFF));
						this.mWidth = (hi<<8 ) | lo;

						return;
					default:
						// 何もしない。
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			// 見つからなかったとしておく。
			this.mWidth = -1;
			// Reached when an index runs past the data's end before a frame marker is found.
			this.mHeight = -1;

			System.out.println(e.getMessage());
		}
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public byte[] getData()
	{
		return mData;
	}
}
