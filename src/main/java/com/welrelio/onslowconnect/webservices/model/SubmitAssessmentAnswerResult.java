/*
 * Parses an assessment answer submission reply. The base class checks the Error flag on the result
 * node, then the Result element is read as an int for getResult.
 */
package com.welrelio.onslowconnect.webservices.model;

import com.welrelio.onslowconnect.webservices.utils.AppUtil;
import com.welrelio.onslowconnect.webservices.xml.SoapResponce;
import com.welrelio.onslowconnect.webservices.xml.XmlUtil;

import org.w3c.dom.Node;

public class SubmitAssessmentAnswerResult extends WebServiceModel 
{

	private int	result;
	
	@Override
	public void parse(SoapResponce responce) throws Exception 
	{		
		Node baseNode = XmlUtil.selectSingleNode(responce.getBodyNode(), "SubmitAssessmentAnswerResponse/SubmitAssessmentAnswerResult");
		parse(baseNode);
		// This is skipped when the base parse throws, leaving result at 0.
		this.result     = AppUtil.getIntValue(XmlUtil.getNodeText(baseNode, "Result"));	        
	}
	
	public int getResult(){
		return this.result;
	}
	
}
