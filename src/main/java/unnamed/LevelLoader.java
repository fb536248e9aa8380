/*
 * Reads a level resource as text and turns it into a rows-by-columns grid of cell values. Runs of
 * digits ended by a space become numbers and each '-' becomes an empty cell, filled left to right
 * and row by row. Cells the text does not reach stay 0.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class LevelLoader 
{
	/**
	 * Returns null when the resource is missing or reading throws. The whole resource is read one
	 * byte at a time into memory before parsing.
	 */
	public final int[][] loadLevel(String fileName, int noOfColumns, int noOfRows) 
	{
		try 
		{
			System.out.println("inside loadLevel "+fileName);
			InputStream stream = getClass().getResourceAsStream(fileName);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int b;
			while ((b = stream.read()) != -1)
				data.write(b);
			stream.close();
			return parseLevel(new String(data.toByteArray()), noOfColumns, noOfRows);
		} catch (Exception e) 
		{
			return null;
		}
	}

	private static int[][] parseLevel(String inputLevel, int noOfColumns, int noOfRows)
	{
		int[][] board;
		board = new int[noOfRows][noOfColumns];
		for (int row = 0; row < noOfRows; row++)
		{
			for (int col = 0; col < noOfColumns; col++)
			{
				board[row][col] = 0;
			}
		}
		// x is the column and y the row being filled. Parsing returns as soon as the last row is
		// complete, so any trailing text is ignored.
		int x = 0;
		int y = 0;
		StringBuffer oneNumber = new StringBuffer();
		for (int i = 0; i < inputLevel.length(); i++) 
		{
			char ch = inputLevel.charAt(i);
			if ((inputLevel.charAt(i) >= 48 && inputLevel.charAt(i) <= 57) || ch == 32) 
			{
				if (ch == 32)
				{
					try 
					{
						// Extra spaces are skipped, because a number is stored only when digits
						// have been collected.
						if (oneNumber.length() > 0) 
						{
							int finalElement = Integer.parseInt(oneNumber.toString());
							board[y][x] = finalElement;
							oneNumber.delete(0, oneNumber.length());
							x++;
						}
					} catch (Exception e) 
					{
					}
				} 
				else 
				{
					// Appends the digit's value, the char minus '0'. A number is stored only at
					// the next space, so "12 -" yields 12 then 0, while a final number with no
					// trailing space is not stored.
					oneNumber.append(inputLevel.charAt(i) - 48);
				}

			} else if (inputLevel.charAt(i) == 45) 
			{
				board[y][x] = 0;
				x++;
			}
			if (x == noOfColumns) 
			{
				x = 0;
				y++;
				if (y == noOfRows) 
				{
					return board;
				}
			}
		}

		return board;
	}

}
