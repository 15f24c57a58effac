/*
 * Writes the mini stream as one unit: each collected block is written in list order, followed by
 * zero bytes for the padding. Every failure is printed and rethrown to the caller.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

final class MiniStreamBlock extends ZeroPadding
{
    private List<Block> blocks;
    
    public MiniStreamBlock(List<Block> blocks, int padding)
    {
        super(padding);
        
        this.blocks = blocks;
    }
    
    @Override
    public void write(OutputStream stream) throws IOException
    {
        try
        {
            int count = blocks.size();
            
            for (int i = 0; i < count; ++i)
            {
                Block block = blocks.get(i);
                
                // Each block describes itself before writing only when debug logging is on.
                if (DebugLog.isDebugEnabled())
                {
                    block.printInfo();
                }
                
                block.write(stream);
            }

            writePadding(stream, (byte)0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }
    
    @Override
    public void printInfo()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[MiniStreamBlock] ");
        buffer.append("Mini-Stream set");
        
        // count is a field inherited from ZeroPadding and is printed as the padding.
        buffer.append(", padding: ").append(count);
            
        System.out.println(buffer.toString());
    }
}
